/*
 * Drives the app under Robolectric and reads back what it shows, both for the launch test here and
 * for other tests. start sends every AsyncTask's background work to one thread it can wait on,
 * then drains the main looper so the results reach the list, which rows and tap then read.
 */
package info.landaza.daatttpilapan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android's launcher would, against Constant.ad_list (the system property
 * ad_list where given), prints the rows it shows and, with -Dtap=N, the page that tapping row N
 * opens: mvn -q test -Dtest=Launch -Dad_list=http://127.0.0.1:PORT/api/get_ad_list.php [-Dtap=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts MainActivity and returns it once the list's fetches have ended and their rows show. */
    public static MainActivity start() throws InterruptedException {
        // One thread runs the fetches in queue order; it must be set before setup, because setup
        // is when the fragment queues them.
        ExecutorService fetches = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // shutdown lets queued fetches finish but takes no new ones; after 30 seconds the wait
        // returns anyway and start goes on.
        fetches.shutdown();
        fetches.awaitTermination(30, TimeUnit.SECONDS);
        // Results arrive as tasks posted to the main looper, so this must follow the wait or the
        // list would not show them yet.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return activity;
    }

    /** The names in the shown rows, in order. */
    public static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // getChildCount counts only the row views laid out on screen, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ltxt)).getText().toString());
        }
        return names;
    }

    /** Taps row n and returns the data of the activity that the tap started. */
    public static Uri tap(MainActivity activity, int n) {
        ListView list = activity.findViewById(R.id.list);
        // Goes through the list's item-click listener, passing n as both position and id.
        list.performItemClick(list.getChildAt(n), n, n);
        // If the tap starts nothing, getNextStartedActivity gives null and getData throws.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void launch() throws InterruptedException {
        Constant.ad_list = System.getProperty("ad_list", Constant.ad_list);
        MainActivity activity = start();
        List<String> names = rows(activity);
        for (int i = 0; i < names.size(); i++) {
            System.out.println(i + ": " + names.get(i));
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            System.out.println(tap(activity, Integer.parseInt(tap)));
        }
    }
}
