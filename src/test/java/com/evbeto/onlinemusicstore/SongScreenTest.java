package com.evbeto.onlinemusicstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// The jobs of the three song screens, each opened from home as a user opens it.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SongScreenTest extends AppTest {
    private final int button;
    private final int genre;
    private final int rows;
    private final Class<?> backScreen;
    private final String first;
    private final String second;
    private final String firstId;

    public SongScreenTest(String screen, int button, int genre, int rows, Class<?> backScreen,
                          String first, String second, String firstId) {
        this.button = button;
        this.genre = genre;
        this.rows = rows;
        this.backScreen = backScreen;
        this.first = first;
        this.second = second;
        this.firstId = firstId;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[]{"Fragment_SongList", R.id.btnnewsongs, -1, 10, HomeFragment.class, "City Lights", "Blue Danube", "13"},
                new Object[]{"Fragment_SongByAlubmID", R.id.btngenres, 0, 5, GenreFragment.class, "Morning Light", "Summer Rain", "1"},
                new Object[]{"Fragment_Song", R.id.btnalbums, 0, 5, Fragment_AlbumListByArtist.class, "Morning Light", "Summer Rain", "1"});
    }

    @Before
    public void openScreen() {
        if (genre < 0) {
            tap(activity.findViewById(button));
        } else {
            openGenre(button, genre);
        }
    }

    private View row(int position) {
        return list(R.id.listalbumdetail, rows).getChildAt(position);
    }

    private static String url(String title) {
        return DataCarry.store + "Songs/" + title.replace(" ", "%20") + ".mp3";
    }

    // Waits until the song plays, and checks that its title shows on the screen and in the notification
    private void waitPlaying(String title) {
        DataSource song = DataSource.toDataSource(url(title));
        waitFor(() -> DataCarry.mp != null && DataCarry.mp.isPlaying() && song.equals(shadowOf(DataCarry.mp).getDataSource()));
        assertEquals(title, ((TextView) activity.findViewById(R.id.tvsongtitle)).getText().toString());
        assertEquals(title, String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    // How many of the screen's progress timers wait on the main looper
    private int timers(Class<?> screen) {
        return (int) queued().stream().filter(line -> line.contains("callback=" + screen.getName() + "$")).count();
    }

    private void playFirst() {
        tap(row(0).findViewById(R.id.imgplay));
        waitPlaying(first);
    }

    private int playButtonImage() {
        return shadowOf(((ImageButton) activity.findViewById(R.id.imgbtnplay)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void playPreparesTheSongWithoutHoldingTheScreenThenPlaysAndNotifies() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 1000));
        tap(row(0).findViewById(R.id.imgplay));
        waitFor(() -> shadowOf(DataCarry.mp).getState() == ShadowMediaPlayer.State.PREPARING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitPlaying(first);
        assertEquals(R.drawable.pause, playButtonImage());
        assertEquals("Playing", String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void playReportsASongTheStoreLacksOrThePlayerCannotOpen() throws IOException {
        Files.delete(storeData.resolve("Songs/" + first + ".mp3"));
        tap(row(0).findViewById(R.id.imgplay));
        waitFor(() -> "Can't Play Music".equals(ShadowToast.getTextOfLatestToast()));

        ShadowMediaPlayer.addException(DataSource.toDataSource(url(second)), new IOException("unreadable"));
        tap(row(1).findViewById(R.id.imgplay));
        waitFor(() -> "Sorry,MP3 Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playerButtonPausesAndResumes() {
        playFirst();
        tap(activity.findViewById(R.id.imgbtnplay));
        assertFalse(DataCarry.mp.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());
        tap(activity.findViewById(R.id.imgbtnplay));
        assertTrue(DataCarry.mp.isPlaying());
        assertEquals(R.drawable.pause, playButtonImage());
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringSongsAndWrapAround() {
        String last = titles(list(R.id.listalbumdetail, rows), R.id.tvalbumname).get(rows - 1);
        playFirst();
        tap(activity.findViewById(R.id.imgbtnnext));
        waitPlaying(second);
        tap(activity.findViewById(R.id.imgbtnback));
        waitPlaying(first);
        tap(activity.findViewById(R.id.imgbtnback));
        waitPlaying(last);
        tap(activity.findViewById(R.id.imgbtnnext));
        waitPlaying(first);
    }

    @Test
    public void aFinishedSongGoesOnToTheNext() {
        playFirst();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_LENGTH));
        waitPlaying(second);
    }

    @Test
    public void seekingMovesPlaybackAndTheLabels() {
        playFirst();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seeksoundprogess);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(50);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1:40", ((TextView) activity.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        assertEquals("3:20", ((TextView) activity.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void downloadSavesTheSongInDownloads() {
        tap(row(0).findViewById(R.id.imgdownload));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(url(first), request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/" + first + ".mp3"));
    }

    @Test
    public void setToneOrdersTheSongBySms() {
        tap(row(0).findViewById(R.id.imgset));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("333", sms.getDestinationAddress());
        assertEquals("MT" + firstId, sms.getText());
    }

    @Test
    public void backStopsThePlayerAndItsTimerAndReturnsToTheScreenBefore() {
        Class<?> screen = screen().getClass();
        playFirst();
        tap(row(1).findViewById(R.id.imgplay));
        waitPlaying(second);
        assertEquals(1, timers(screen));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, timers(screen));
        assertNull(DataCarry.mp);
        assertNull(notification());
        assertEquals(backScreen, screen().getClass());
    }

    @Test
    public void customNotificationShowsTheTitleAndItsButtonPausesAndResumes() throws Exception {
        playFirst();
        screen().getClass().getMethod("generateCustonNotificaiton").invoke(screen());
        View shown = notification().contentView.apply(activity, null);
        assertEquals(first, ((TextView) shown.findViewById(R.id.textView_notiSongTitle)).getText().toString());
        tap(shown.findViewById(R.id.imgnotipause));
        assertFalse(DataCarry.mp.isPlaying());
        tap(shown.findViewById(R.id.imgnotipause));
        assertTrue(DataCarry.mp.isPlaying());
    }
}
