package testsupport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's print service for a test (Robolectric has none): the activity's PrintManager gets a
 * service that keeps each job's name and document adapter; a kept adapter can be run the way the
 * print dialog runs it, writing its document to a file.
 */
public final class PrintJobs {
    public final List<String> names = new ArrayList<>();
    public final List<PrintDocumentAdapter> adapters = new ArrayList<>();

    private PrintJobs() {
    }

    public static PrintJobs install(Activity activity) throws Exception {
        PrintJobs jobs = new PrintJobs();
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        Class<?> service = Class.forName("android.print.IPrintManager");
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, method, args) -> {
            if (method.getName().equals("print")) {
                jobs.names.add((String) args[0]);
                Field adapter = args[1].getClass().getDeclaredField("mDocumentAdapter");
                adapter.setAccessible(true);
                jobs.adapters.add((PrintDocumentAdapter) adapter.get(args[1]));
            }
            return null;
        });
        Field field = PrintManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(manager, proxy);
        Field context = PrintManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(manager, activity);
        return jobs;
    }

    /**
     * Lays out the job's document on landscape A4 as the print dialog does and returns the page
     * count the adapter reports (-1 when it fails). Writing the PDF itself needs Android's native
     * PDF library, which Robolectric lacks.
     */
    public int layOut(int job) {
        PrintDocumentAdapter adapter = adapters.get(job);
        PrintAttributes a4 = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        adapter.onStart();
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, new Bundle());
        return info[0] == null ? -1 : info[0].getPageCount();
    }
}
