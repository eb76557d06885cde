package app.screens;

/**
 * One registration attempt started by RegisterFragment: the screen and the institution and
 * username sent. The register_user response/error listeners and ReloadCallback read it to carry on
 * (profile photo upload, profile reload) or to report the failure on the same screen.
 */
public final class RegisterRequest {
    public final RegisterFragment fragment;
    public final String institution;
    public final String username;

    public RegisterRequest(RegisterFragment fragment, String institution, String username) {
        this.fragment = fragment;
        this.institution = institution;
        this.username = username;
    }
}
