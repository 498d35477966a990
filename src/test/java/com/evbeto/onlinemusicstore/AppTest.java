package com.evbeto.onlinemusicstore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import musicstore.StoreServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

// The app as a user runs it: MainActivity against the store stand-in, on a copy of its data.
public abstract class AppTest {
    static final int SONG_LENGTH = 200000;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Path storeData;
    HttpServer store;
    Activity activity;

    @Before
    public void startStoreAndApp() throws IOException {
        storeData = folder.getRoot().toPath();
        Path stubs = Paths.get("stubs/store");
        try (Stream<Path> files = Files.walk(stubs)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, storeData.resolve(stubs.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        store = StoreServer.start(storeData, 0);
        DataCarry.store = "http://localhost:" + store.getAddress().getPort() + "/";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopStore() {
        store.stop(0);
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds, while answers arrive from the network
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    // What waits on the main looper, a line each
    static List<String> queued() {
        List<String> queue = new ArrayList<>();
        Looper.getMainLooper().dump(queue::add, "");
        return queue;
    }

    // The list as laid out on a tall screen, once it holds count rows
    ListView list(int id, int count) {
        waitFor(() -> ((ListView) activity.findViewById(id)).getCount() == count);
        ListView list = (ListView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    static List<String> titles(ListView list, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    // Opens the genres or albums screen from home and taps the genre at position; gives the names it listed
    List<String> openGenre(int button, int position) {
        tap(activity.findViewById(button));
        ListView genres = list(R.id.listgenres, 3);
        genres.performItemClick(genres.getChildAt(position), position, position);
        idle();
        return titles(genres, android.R.id.text1);
    }
}
