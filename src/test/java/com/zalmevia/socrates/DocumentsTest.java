package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.DocItem;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.core.instances.PairHolder;
import app.db.RealmUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;
import app.screens.DocumentsFragment;
import app.prefs.PreferenceProvider;
import app.util.NetworkUtils;
import download.AbortDownloadCommand;

/**
 * J12: documents listed, downloaded and opened in their viewers; the open's activity log; the
 * low-storage rule. J13: storage management.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends AppTest {

    @BeforeClass
    public static void backEnd() {
        // The user agent Android's runtime announces (the download headers carry it).
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 8 Build/AP4A)");
    }

    static android.os.IBinder fileDownloaderBinder;

    /** Services started for a test; they end with it, as with the process. */
    static final java.util.List<org.robolectric.android.controller.ServiceController<?>> running = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        running.forEach(org.robolectric.android.controller.ServiceController::destroy);
        running.clear();
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
        // The next test's phone has the full MIME table again.
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(android.webkit.MimeTypeMap.getSingleton()),
                "hasClearedMappings", false);
    }

    /** Logs alice in at the stand-in, keeps the session it issued, and syncs as home does. */
    static Application loggedInAndSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(TestEnv.server.baseUrl() + "/login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("institution=demo&user=alice&pass=secret1")).build(),
                HttpResponse.BodyHandlers.ofString());
        JSONObject login = new JSONObject(reply.body()).getJSONObject("login");
        AppPrefs.saveSession(app, login.getString("session"), login.getString("user_id"),
                login.getString("user_hid"), login.getString("name"), null, null);
        ApiClient.getInstance(app).syncAll(null);
        assertTrue(TestEnv.waitFor(() -> RealmUtil.getInstance().findDocItem(
                RealmUtil.getInstance().openRealm(app), "doc-1") != null));
        return app;
    }

    /**
     * Starts the services the app asked for and connects FileDownloader's own service, as the
     * system would (Robolectric records startService and connects a null binder otherwise).
     */
    static void startServices(Application app) {
        // The phone's storage as StatFs reports it: 4 GB, half of it free.
        ShadowStatFs.registerStats(app.getDataDir(), 1_000_000, 500_000, 500_000);
        Intent fd = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // One downloader service for the run (it stands for FileDownloader's own process, which
        // outlives the app's), bound afresh by each test's app.
        if (fileDownloaderBinder == null)
            fileDownloaderBinder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, fd).create().get().onBind(fd);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fd, fd.getComponent(), fileDownloaderBinder);
        startRequestedServices(app);
    }

    /**
     * Creates and starts each service the app asked the system to start since the last call
     * (FileDownloader's own service runs already: it is bound).
     */
    @SuppressWarnings("unchecked")
    static void startRequestedServices(Application app) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().startsWith(FileDownloadService.class.getName())) continue;
            try {
                running.add(Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(
                        started.getComponent().getClassName()), started).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static DocsActivity_ openDocs(Application app, String folderId) {
        DocsActivity_ activity = Robolectric.buildActivity(DocsActivity_.class, new Intent(app, DocsActivity_.class)
                .putExtra("com.zalmevia.socrates.docitem_id", folderId)).setup().get();
        startServices(app);
        activity.documentsFragment.recyclerView.measure(0, 0);
        activity.documentsFragment.recyclerView.layout(0, 0, 1000, 2000);
        return activity;
    }

    private static View row(DocsActivity_ activity, String docId) {
        DocumentsFragment docs = activity.documentsFragment;
        for (int i = 0; i < docs.items.size(); i++)
            if (docs.items.get(i).docId.equals(docId))
                return docs.recyclerView.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError("not listed: " + docId);
    }

    /** The first tap downloads the document; returns what the second tap starts. */
    private static Intent downloadAndOpen(Application app, DocsActivity_ activity, String docId) {
        row(activity, docId).performClick();
        DocItem doc = RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), docId);
        assertTrue(TestEnv.waitFor(() -> NetworkUtils.isFileDownloaded(app, doc)));
        row(activity, docId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The phone's media decoder: the file at the viewer's address plays for a minute. */
    private static void playsForAMinute(Application app, String url) {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                app, android.net.Uri.parse(url)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void pdfIsListedDownloadsOpensInThePdfViewerAndTheOpenIsLogged() throws Exception {
        Application app = loggedInAndSynced();
        // The phone's MIME table names PDF files.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        DocsActivity_ activity = openDocs(app, "guides");
        assertEquals(2, activity.documentsFragment.adapter.getItemCount());
        Intent viewer = downloadAndOpen(app, activity, "doc-1");
        assertEquals(SocratesPDFActivity_.class.getName(), viewer.getComponent().getClassName());
        SocratesPDFActivity_ pdf = Robolectric.buildActivity(SocratesPDFActivity_.class, viewer).setup().get();
        assertTrue(TestEnv.waitFor(() -> pdf.pdfFragment.pdfView.getPageCount() == 1));
        // The open is logged (8003) and the log travels through the request queue to the back end.
        assertTrue(TestEnv.waitFor(() -> {
            startRequestedServices(app);
            return TestEnv.server.submissions("send_activity_logs").stream().anyMatch(
                    m -> m.get("activity_logs").contains("8003") && m.get("activity_logs").contains("doc-1"));
        }));
    }

    /** An abort for a document the downloader holds no download of leaves it taking the next one. */
    @Test
    public void abortWithNoDownloadStoredLeavesTheNextDownloadWorking() throws Exception {
        Application app = loggedInAndSynced();
        DocsActivity_ activity = openDocs(app, "guides");
        if (PairHolder.second == null) PairHolder.second = new PairHolder();
        PairHolder.second.observable.onNext(new AbortDownloadCommand("doc-1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(downloadAndOpen(app, activity, "doc-1"));
    }

    @Test
    public void markdownDownloadsAndOpensInTheMarkdownViewerWithTheFilesText() throws Exception {
        Application app = loggedInAndSynced();
        // A phone whose MIME table doesn't name markdown (before Android 10)
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings();
        Intent viewer = downloadAndOpen(app, openDocs(app, "extra"), "doc-2");
        assertEquals(SocratesMarkdownActivity_.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("com.zalmevia.socrates.markdown_data").startsWith("# Visit notes"));
        Robolectric.buildActivity(SocratesMarkdownActivity_.class, viewer).setup();
    }

    @Test
    public void lowStorageAsksBeforeDownloadingAndNeutralStopsTheWarning() throws Exception {
        Application app = loggedInAndSynced();
        DocsActivity_ activity = openDocs(app, "/");
        row(activity, "doc-5").performClick();
        TestEnv.waitFor(() -> false);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("fragment_three_options_dialog");
        assertNotNull(dialog);
        assertTrue(TestEnv.server.submissions("get_document").stream().noneMatch(m -> "doc-5".equals(m.get("document_id"))));
        dialog.getDialog().findViewById(R.id.button_ignore).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("get_document").stream()
                .anyMatch(m -> "doc-5".equals(m.get("document_id")))));
        assertFalse(PreferenceProvider.getPreferences(app).getBoolean("insufficient_storage_warning", true));
    }

    @Test
    public void imagesAndVideosOpenInTheirViewers() throws Exception {
        Application app = loggedInAndSynced();
        // The system starts Picasso's provider with the process (Robolectric leaves providers out).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        DocsActivity_ activity = openDocs(app, "/");
        Intent image = downloadAndOpen(app, activity, "doc-3");
        assertEquals(SocratesImageActivity_.class.getName(), image.getComponent().getClassName());
        SocratesImageActivity_ imageViewer = Robolectric.buildActivity(SocratesImageActivity_.class, image).setup().get();
        app.imageviewer.ImageFragment shown = (app.imageviewer.ImageFragment) imageViewer.getSupportFragmentManager().getFragments().get(0);
        // Picasso hands its result on after a short delay on its own thread, which the phone's clock drives.
        assertTrue(TestEnv.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return shown.photoView.getDrawable() != null;
        }));
        Intent clip = downloadAndOpen(app, activity, "doc-6");
        assertEquals(SocratesVideoActivity_.class.getName(), clip.getComponent().getClassName());
        playsForAMinute(app, clip.getStringExtra("com.zalmevia.socrates.video_url"));
        video.VideoFragment film = (video.VideoFragment) Robolectric.buildActivity(SocratesVideoActivity_.class, clip).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        createSurface(film);
        assertTrue(TestEnv.waitFor(() -> film.duration == 60_000));
    }

    /** The phone's display makes the video's surface. */
    private static void createSurface(video.VideoFragment film) {
        for (int i = 0; i < film.videoLayout.getChildCount(); i++)
            if (film.videoLayout.getChildAt(i) instanceof android.view.SurfaceView) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                        shadowOf((android.view.SurfaceView) film.videoLayout.getChildAt(i)).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
            }
    }

    /** Played on after the player is recreated (a rotation), the position is still kept for the video. */
    @Test
    public void videoPlayedAfterThePlayerIsRecreatedKeepsItsPosition() throws Exception {
        Application app = loggedInAndSynced();
        Intent clip = downloadAndOpen(app, openDocs(app, "/"), "doc-6");
        playsForAMinute(app, clip.getStringExtra("com.zalmevia.socrates.video_url"));
        org.robolectric.android.controller.ActivityController<SocratesVideoActivity_> player =
                Robolectric.buildActivity(SocratesVideoActivity_.class, clip).setup().recreate();
        video.VideoFragment film = (video.VideoFragment) player.get().getSupportFragmentManager().getFragments().get(0);
        createSurface(film);
        assertTrue(TestEnv.waitFor(() -> film.duration == 60_000));
        film.videoLayout.findViewById(R.id.vcv_img_play).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        player.pause();
        assertTrue(TestEnv.waitFor(() -> RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-6").getFileResumePos() >= 30_000));
    }

    @Test
    public void audioPastItsThresholdOffersTheActionOnBackAndSendsIt() throws Exception {
        Application app = loggedInAndSynced();
        Intent audio = downloadAndOpen(app, openDocs(app, "/"), "doc-7");
        assertEquals(SocratesAudioActivity_.class.getName(), audio.getComponent().getClassName());
        playsForAMinute(app, audio.getStringExtra("com.zalmevia.socrates.audio_url"));
        org.robolectric.android.controller.ActivityController<SocratesAudioActivity_> player =
                Robolectric.buildActivity(SocratesAudioActivity_.class, audio).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        player.get().musicFragment.playButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(40));
        // A rotation keeps the fragment; the recreated screen still knows the action and the document.
        player.recreate();
        player.get().musicFragment.playButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        player.get().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) player.get()
                .getSupportFragmentManager().findFragmentByTag("fragment_options_dialog")).getDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("do_action").stream()
                .anyMatch(m -> "doc_read".equals(m.get("action_id")) && "doc-7".equals(m.get("data")))));
        // Leaving the player keeps the position for the next open.
        player.pause();
        assertTrue(TestEnv.waitFor(() -> RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-7").getFileResumePos() >= 40_000));
    }

    @Test
    public void pdfReadToItsLastPageOffersTheActionOnBackAndKeepsThePage() throws Exception {
        Application app = loggedInAndSynced();
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        Intent viewer = downloadAndOpen(app, openDocs(app, "extra"), "doc-8");
        SocratesPDFActivity_ pdf = Robolectric.buildActivity(SocratesPDFActivity_.class, viewer).setup().get();
        assertTrue(TestEnv.waitFor(() -> pdf.pdfFragment.pdfView.getPageCount() == 3));
        pdf.pdfFragment.pdfView.jumpTo(2);
        pdf.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(pdf.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog"));
        assertTrue(TestEnv.waitFor(() -> RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-8").getFileResumePos() == 2));
    }

    /** J13 with no documents app stored (nothing synced yet): the storage screen opens with no category. */
    @Test
    public void storageOpensWithNoDocsApp() {
        StorageManagementActivity storage = Robolectric.buildActivity(StorageManagementActivity.class).setup().get();
        assertEquals(0, storage.categories.length);
    }

    /** J13: the docs app's storage; its delete can be undone, else its files go when the snackbar times out. */
    @Test
    public void storageShowsTheDocsAppAndItsDeleteRemovesTheFilesUnlessUndone() throws Exception {
        Application app = loggedInAndSynced();
        row(openDocs(app, "guides"), "doc-1").performClick();
        DocItem guide = RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-1");
        assertTrue(TestEnv.waitFor(() -> NetworkUtils.isFileDownloaded(app, guide)));
        StorageManagementActivity storage = Robolectric.buildActivity(StorageManagementActivity.class).setup().get();
        assertEquals("Documents", storage.categories[0].name);
        assertEquals(guide.getSize(), storage.categories[0].size);
        assertEquals(1f, storage.pieChart.getData().getYValueSum(), 0.001f);
        for (boolean undo : new boolean[] {true, false}) {
            storage.recyclerView.measure(0, 0);
            storage.recyclerView.layout(0, 0, 1000, 2000);
            storage.recyclerView.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.storagefolder_delete_button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The app has a folder (Extra) besides its loose files: the dialog with the subfolder box.
            android.app.AlertDialog dialog = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                    storage.getSupportFragmentManager().findFragmentByTag("fragment_checkbox_alertdialog")).getDialog();
            ((android.widget.CheckBox) shadowOf(dialog).getView()).setChecked(!undo);
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (undo)
                storage.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(undo, NetworkUtils.isFileDownloaded(app, guide));
        }
        assertEquals(0, storage.categories[0].size);
        // An entry opens its folder in the documents screen, for a result.
        androidx.recyclerview.widget.RecyclerView entries = storage.recyclerView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.storagefolder_details);
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 1000);
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(storage).getNextStartedActivityForResult();
        assertEquals(DocsActivity_.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(8080, opened.requestCode);
    }
}
