package com.evbeto.onlinemusicstore;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The app's start: run alone with mvn -B test -Dtest=MainActivityTest
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeAndEachButtonOpensItsScreen() {
        int[] buttons = {R.id.btnnewsongs, R.id.btngenres, R.id.btnalbums};
        Class<?>[] screens = {Fragment_SongList.class, GenreFragment.class, Fragment_AlbumListByArtist.class};
        for (int i = 0; i < buttons.length; i++) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(HomeFragment.class, screen().getClass());
            tap(activity.findViewById(buttons[i]));
            assertEquals(screens[i], screen().getClass());
        }
    }

    @Test
    public void newSongsListsTheTenNewest() {
        tap(activity.findViewById(R.id.btnnewsongs));
        assertEquals(Arrays.asList("City Lights", "Blue Danube", "Black Stone", "Golden Hour", "Canon in D",
                "Highway", "Dancing Queen", "Four Seasons", "Thunder", "Summer Rain"),
                titles(list(R.id.listalbumdetail, 10), R.id.tvalbumname));
    }

    @Test
    public void newSongsAndGenresWithTheStoreDownShowTheToast() {
        store.stop(0);
        for (int button : new int[]{R.id.btnnewsongs, R.id.btngenres}) {
            ShadowToast.reset();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            tap(activity.findViewById(button));
            waitFor(() -> "Sorry,Unable to fetch data from server!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void leavingTheGenresBeforeTheStoreAnswersDoesNotCrash() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("localhost"))) {
            silent.setSoTimeout(5000);
            DataCarry.store = "http://localhost:" + silent.getLocalPort() + "/";
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            tap(app.get().findViewById(R.id.btngenres));
            try (Socket request = silent.accept()) {
                app.pause().stop().destroy();
            }
        }
        // the store closed without an answer; its failure reaches the main looper after the user left
        for (int i = 0; i < 500 && queued().stream().noneMatch(line -> line.contains("com.android.volley")); i++) {
            Thread.sleep(10);
        }
        idle();
    }

    @Test
    public void scrollingNewSongsToItsEndAddsTheNextSongs() {
        tap(activity.findViewById(R.id.btnnewsongs));
        ListView list = list(R.id.listalbumdetail, 10);
        list.fling(5000);
        waitFor(() -> list.getCount() == 13);
        assertEquals(Arrays.asList("Moonlight Sonata", "Stone Road", "Morning Light"),
                titles(list(R.id.listalbumdetail, 13), R.id.tvalbumname).subList(10, 13));
    }

    @Test
    public void pickingAGenreOrAnAlbumListsItsSongsOnly() {
        assertEquals(Arrays.asList("Pop", "Rock", "Classical"), openGenre(R.id.btngenres, 1));
        assertEquals(Fragment_SongByAlubmID.class, screen().getClass());
        assertEquals(Arrays.asList("Stone Road", "Thunder", "Highway", "Black Stone"),
                titles(list(R.id.listalbumdetail, 4), R.id.tvalbumname));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Pop", "Rock", "Classical"), openGenre(R.id.btnalbums, 2));
        assertEquals(Fragment_Song.class, screen().getClass());
        assertEquals(Arrays.asList("Moonlight Sonata", "Four Seasons", "Canon in D", "Blue Danube"),
                titles(list(R.id.listalbumdetail, 4), R.id.tvalbumname));
    }
}
