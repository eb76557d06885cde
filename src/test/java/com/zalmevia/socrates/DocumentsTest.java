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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.db.RealmUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;
import app.screens.DocumentsFragment;
import app.prefs.PreferenceProvider;
import app.util.NetworkUtils;

/** J12: documents listed, downloaded and opened in their viewers; the open's activity log; the low-storage rule. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @BeforeClass
    public static void backEnd() {
        TestEnv.server();
        // The user agent Android's runtime announces (the download headers carry it).
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 8 Build/AP4A)");
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.bindRunService();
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
        TestEnv.forgetProcessState();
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

    @Test
    public void pdfIsListedDownloadsOpensInThePdfViewerAndTheOpenIsLogged() throws Exception {
        Application app = loggedInAndSynced();
        // The phone's MIME table names PDF files.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        DocsActivity_ activity = openDocs(app, "guides");
        assertEquals(2, activity.documentsFragment.adapter.getItemCount());
        row(activity, "doc-1").performClick();
        DocItem guide = RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-1");
        assertTrue(TestEnv.waitFor(() -> NetworkUtils.isFileDownloaded(app, guide)));
        row(activity, "doc-1").performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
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

    @Test
    public void markdownDownloadsAndOpensInTheMarkdownViewerWithTheFilesText() throws Exception {
        Application app = loggedInAndSynced();
        // A phone whose MIME table doesn't name markdown (before Android 10)
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings();
        DocsActivity_ activity = openDocs(app, "extra");
        row(activity, "doc-2").performClick();
        DocItem notes = RealmUtil.findDocItem(RealmUtil.getInstance().openRealm(app), "doc-2");
        assertTrue(TestEnv.waitFor(() -> NetworkUtils.isFileDownloaded(app, notes)));
        row(activity, "doc-2").performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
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
}
