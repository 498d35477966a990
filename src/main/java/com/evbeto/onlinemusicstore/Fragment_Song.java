/*
 * Shows a genre's songs, fetched as JSON from the store's web service, and streams the chosen
 * track through the one MediaPlayer kept in DataCarry.mp. onCreateView builds the screen, replaces
 * any earlier player and starts a Volley request. The response fills albumList, which the inner
 * SongListAdapter draws. A row's play tap, or the shared previous and next buttons, runs PlaySong,
 * which probes the URL off the UI thread and calls playUrl on HTTP 200; onPrepared then starts
 * playback and posts a notification. A Handler re-posts mUpdateTimeTask every 100 ms to sync the
 * seek bar and time labels, and the shared index field tracks the current row for next, previous
 * and auto-advance.
 */
package com.evbeto.onlinemusicstore;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evbeto.onlinemusicstore.Model.Albums;
import com.evbeto.onlinemusicstore.Util.Utilities;
import com.evbeto.onlinemusicstore.app.AnalyticsApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for player completion, error and preparation and for seek-bar
 * events, so each of these callbacks acts on DataCarry.mp, the player stored statically in
 * DataCarry.
 */
public class Fragment_Song extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Rows shown by the adapter; the adapter holds this same list object, so rows appended by
     * getSongData show up after notifyDataSetChanged.
     */
    ArrayList<Albums> albumList;
    private ProgressDialog pDialog;
    ListView listview;
    String url;
    String nextPageUrl;
    private DownloadManager dm;
    private final int DIALOG_DOWNLOAD_PROGRESS = 0;
    int albumid = 0;
    JSONArray jarr;
    JSONObject jobj;
    String name;
    private Context context;
    private Activity aa;
    private String fileName;
    private static ProgressDialog progressDialog;
    TextView songTitleLabel;
    SongListAdapter adapter;

    String surl;
    private ProgressDialog mProgressDialog;
    private DownloadManager downloadManager;
    private long downloadReference;
    private long enqueue;
    Toast toast;
    private MediaPlayer mp;
    String android_id;

    // Songs list
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    /**
     * Of these, btnPrevious, btnplay and btnNext get views in onCreateView; their click handlers
     * are set from the adapter's getView.
     */
    private ImageButton btnnext, btnback, btnplay,btnPlaylist,btnNext,btnPrevious,
    btnShuffle,btnRepeat;
    /**
     * Holds a percentage from 0 to 100, since playUrl sets the maximum to 100 and mUpdateTimeTask
     * converts milliseconds to that range.
     */
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private Intent playIntent;
    private boolean musicBound=false;
    int songindex=0;
     View rootView;
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    String title;
    String songTitle;

    // Utilities
    private Utilities utils;
    int back = 0;
    int id = 0;
    private int count = 10;
    private InterstitialAd mInterstitialAd;
    private int seekForwardTime=5000; // 5000 milliseconds
    private int seekBackwardTime=5000; // 5000 milliseconds
    private int currentSongIndex = 0;
    private boolean isShuffle = false;
    private boolean isRepeat = false;
    /**
     * Created in onCreateView; onPause calls cancelAll with the activity as tag and onDestroy
     * stops the queue.
     */
    RequestQueue   requestQueue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.test, container, false);
        // Built once and shown by both the parse-failure path and the network-error path of
        // getSongData.
        toast=Toast.makeText(getActivity(), "Sorry,Unable to fetch data from server!",
                Toast.LENGTH_LONG);
        // Clears notification id 0, the id that generateNotification and
        // generateCustonNotificaiton post under.
        DataCarry.mNotificationManager.cancel(0);
        requestQueue = Volley.newRequestQueue(getActivity());
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                AnalyticsApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Fragment_Song");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Shown by showpDialog while the song list request is in flight; cancelable so the user
        // can dismiss it before the response arrives.
        pDialog = new ProgressDialog(getActivity());
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        listview=(ListView)rootView.findViewById(R.id.listalbumdetail);
        albumList=new ArrayList<Albums>();
        songTitleLabel=(TextView)rootView.findViewById(R.id.tvsongtitle);
        btnPrevious = (ImageButton) rootView.findViewById(R.id.imgbtnback);
        btnplay = (ImageButton) rootView.findViewById(R.id.imgbtnplay);
        btnNext = (ImageButton) rootView.findViewById(R.id.imgbtnnext);
        // Loaded from the app's assets and set on the title label here and on each row's name in
        // getView.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zawgyione.ttf");
        songTitleLabel.setTypeface(tf);
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        NativeExpressAdView adView = (NativeExpressAdView) rootView
                .findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        songProgressBar=(SeekBar)rootView.findViewById(R.id.seeksoundprogess);
        songCurrentDurationLabel=(TextView)rootView.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel=(TextView)rootView.findViewById(R.id.songTotalDurationLabel);
        // Any player left from an earlier screen is stopped and released before a new one takes
        // its place; the new instance starts with no listeners, so they are attached again below.
        killMediaPlayer();
        DataCarry.mp = new MediaPlayer();
        DataCarry.mp.setOnCompletionListener(this);
        DataCarry.mp.setOnErrorListener(this);
        songProgressBar.setOnSeekBarChangeListener(this);
        utils = new Utilities();
        // DataCarry.ids must hold a decimal integer or parseInt throws NumberFormatException; for
        // example "12" gives a url ending in t_Genres(12)/t_Albums_Detail?$format=json.
        albumid=Integer.parseInt(DataCarry.ids);
        url=DataCarry.store+"Services/Musicstore.svc/t_Genres("+albumid+")/t_Albums_Detail?$format=json";
        getSongData();
        // The response can't be delivered until onCreateView returns, because Volley delivers on
        // the main thread, and the callback reads the albumList field only then. Rows are
        // therefore appended to this new list, which is the one handed to the adapter.
        albumList = new ArrayList<Albums>();
        adapter = new SongListAdapter( getActivity(), R.layout.albumdetail_item, albumList);
        listview.setAdapter(adapter);
        return rootView;

    }
    /**
     * Shows the interstitial only if it has already loaded; it does not start a load itself.
     */
    private void requestNewInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        // The view takes focus in touch mode so that its key listener receives the back key.
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Matching only ACTION_UP runs the teardown once per press rather than on both
                // down and up. Returning true consumes the event, so the activity does not handle
                // back as well.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                    // handle back button's click listener
                    killMediaPlayer();
                    DataCarry.mNotificationManager.cancel(0);
                    FragmentTransaction ft=getFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_container,new Fragment_AlbumListByArtist(),"");
                    ft.commit();
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * Sends a GET to url, turns each element of the response's value array into an Albums row and
     * appends it to albumList. On success or on a parse failure it hides the dialog and refreshes
     * the list. On a network error it shows the toast and hides the dialog.
     */
    public void getSongData() {


        showpDialog();

        JsonObjectRequest jor= new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            // The response is expected to be an object whose value array holds one
                            // record per song.
                            JSONArray ja = response.getJSONArray("value");

                            for (int i=0;i<ja.length();i++){
                                JSONObject object=ja.getJSONObject(i);

                                Albums album=new Albums();

                                // Every field is read with getString, so a record missing any of
                                // the three keys throws JSONException. That stops the loop, and
                                // the records added before it stay in the list.
                                album.setAlbumID(object.getString("AlbumDetailId"));
                                album.setName(object.getString("Title"));
                                album.setSongurl(object.getString("AlbumArtUrl"));
                                albumList.add(album);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast.show();
                        }
                        // Placed after the catch so that the dialog closes and the list refreshes
                        // even when parsing failed partway.
                        hidepDialog();
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast.show();
                hidepDialog();
            }
        });

// Adding request to request queue
        requestQueue.add(jor);
    }


    /**
     * When scrolling stops with the last row visible, builds the URL for the next page of ten
     * songs. For example, with 10 rows, last visible position 9 meets 10 - 1, giving
     * $skip=10&$top=10.
     */
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                int count = listview.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listview.getLastVisiblePosition() >= count - threshold) {
                        // Builds the URL for the next page of songs
                        nextPageUrl=DataCarry.store+"Services/Musicstore.svc/t_Albums_Detail?$skip="+count+"&$top=10&$format=json&$orderby=AlbumDetailId%20desc";


                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        };
    }
    public void playUrl(String url) {

        try {
            // reset puts the player back in the idle state, which setDataSource needs even when a
            // song is already loaded or playing.
            DataCarry.mp.reset();
            // playing input mp3 url
            DataCarry.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            DataCarry.mp.setDataSource(url);
            DataCarry.mp.setOnErrorListener(this);
            // preparing data source
            DataCarry.mp.prepareAsync();
            DataCarry.mp.setOnPreparedListener(this);
            btnplay.setImageResource(R.drawable.pause);

            // The bar restarts at 0 of 100 and the update loop is (re)started for the new track.
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);

            // Updating progress bar
            updateProgressBar();
        } catch (IOException e) {

            // An IOException from setDataSource lands here, so the song is not played and the user
            // sees a short toast.
            Toast.makeText(getActivity(), "Sorry,MP3 Not Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }
    /**
     * Reports only whether the system has an active network, not whether that network can actually
     * reach the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }
    public void updateProgressBar() {
        // Removing before posting keeps a single copy of the task queued, so repeated calls do not
        // speed up the refresh.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Background Runnable thread
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads duration and position in milliseconds, formats both for the labels and sets the
        // bar from their percentage. It re-posts itself every 100 ms even when the player is null,
        // so the loop runs until removeCallbacks is called in onStartTrackingTouch,
        // onStopTrackingTouch or onDestroy.
        public void run() {
            if (DataCarry.mp != null) {

                long totalDuration = DataCarry.mp.getDuration();
                long currentDuration = DataCarry.mp.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText(""+ utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText(""+ utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);
            }
            mHandler.postDelayed(this, 100);
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    /**
     * When user starts moving the progress handler
     * */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the refresh loop during a drag so it does not move the thumb away from under the
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released thumb position to milliseconds through Utilities.progressToTimer
        // using the track length, seeks there, then resumes the refresh loop.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = DataCarry.mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        DataCarry.mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }
    @Override
    public void onPrepared(MediaPlayer player) {


        // Runs once the data source set in playUrl is ready; playback starts and the "Playing"
        // notification is posted with the current title.
        DataCarry.mp.start();
        generateNotification();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.d("Error", "THERE WAS AN ERROR");
        // reset returns the player to idle so a later playUrl can set a new source.
        DataCarry.mp.reset();

        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion, so an unplayable track moves on to the next one.
        return false;
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        // Advances only while a later row exists, so playback stops after the last song instead of
        // wrapping. For example, with 5 songs, index 2 plays row 3, while index 4 does nothing.
        if(index<albumList.size()-1)
        {
            title=albumList.get(index+1).getName();
            DataCarry.songTitle=albumList.get(index+1).getName();
            songTitleLabel.setText(albumList.get(index+1).getName());
            playUrl(albumList.get(index+1).getSongUrl());
            // index is bumped after playUrl, so the next completion continues from the row just
            // started.
            index++;
        }

    }

    /**
     * After this DataCarry.mp is null, so the null checks elsewhere skip it; a new player must be
     * created before playUrl is called again.
     */
    public void killMediaPlayer() {
        if (DataCarry.mp != null) {
            if (DataCarry.mp.isPlaying()) {
                DataCarry.mp.stop();
            }
            DataCarry.mp.release();
            DataCarry.mp = null;
        }
    }
    /**
     * Position in albumList of the current song, shared by the row play handler, next, previous
     * and onCompletion.
     */
    int index=0;
    /**
     * Inner, non-static class, so its click handlers can reach the fragment's views, index, title
     * and playUrl. It keeps its own reference to the list passed in, and its url and name fields
     * carry a download's URL and file name from the click to DownloadSong.
     */
    public class SongListAdapter extends ArrayAdapter<Albums> {
        int Resource;
        LayoutInflater vi;
        ViewHolder holder;
        ArrayList<Albums> albumList ;
        String url = "";
        boolean bResponse;
        private DownloadManager dm;
        private ProgressDialog mProgressDialog;
        private final int DIALOG_DOWNLOAD_PROGRESS = 0;
        public SongListAdapter(Context context, int resource, ArrayList<Albums> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            albumList = objects;


        }

        // We must override the getView method to enable our interface to be structured as we want it
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The font is loaded from assets again on each getView call.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(), "fonts/zawgyione.ttf");
            View v = convertView;

            // A new row inflates its views once and stores them in a ViewHolder as its tag; a
            // recycled row takes them back from the tag.
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.tvName=(TextView)v.findViewById(R.id.tvalbumname);
                holder.download=(ImageView)v.findViewById(R.id.imgdownload);
                holder.play=(ImageView)v.findViewById(R.id.imgplay);


                holder.set=(ImageView)v.findViewById(R.id.imgset);
                v.setTag(holder);
            }
            else {
                holder = (ViewHolder)v.getTag();
            }
            // Listeners are set on every bind, because a recycled row would otherwise keep the
            // handler of the position it showed before.
            holder.play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // index is set first so that next, previous and onCompletion continue from the
                    // row the user chose.
                    index = position;

                    songTitleLabel.setText(albumList.get(position).getName());
                    songTitle=albumList.get(position).getName();
                    title=albumList.get(position).getName();
                    DataCarry.songTitle=albumList.get(position).getName();
                    new PlaySong().execute(albumList.get(position).getSongUrl());

                        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                                AnalyticsApplication.TrackerName.APP_TRACKER);
                        t.send(new HitBuilders.EventBuilder()
                                .setCategory("ui_action")
                                .setAction("button_press")
                                .setLabel("play_button")
                                .build());



                }
            });
            // The three player buttons are shared by all rows, so each bind sets them again with
            // the same behaviour. They act on the fragment's index and the adapter's list.
            btnplay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if(DataCarry.mp.isPlaying()){
                        if(DataCarry.mp!=null){
                            DataCarry.mp.pause();
                            btnplay.setImageResource(R.drawable.play);

                        }
                    } else {
                        // Resume song
                        if(DataCarry.mp!=null){
                            DataCarry.mp.start();

                            btnplay.setImageResource(R.drawable.pause);

                        }
                    }

                }
            });
            btnNext.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // wrap around to the first song
                    index = (index + 1) % albumList.size();
                    try {
                        songTitleLabel.setText(albumList.get(index).getName());
                        title = albumList.get(index).getName();

                        new PlaySong().execute(albumList.get(index).getSongUrl());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
            btnPrevious.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // wrap around to the last song
                    index = (index - 1 + albumList.size()) % albumList.size();
                    try
                    {
                        songTitleLabel.setText(albumList.get(index).getName());
                        title = albumList.get(index).getName();
                        new PlaySong().execute(albumList.get(index).getSongUrl());


                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            });
            holder.set.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sends two text messages to a fixed number through the default SmsManager:
                    // first a fixed text, then "MT" followed by this row's code. Each message uses
                    // separate sent and delivered PendingIntents with their own actions.
                    PendingIntent piSend = PendingIntent.getBroadcast(getContext(), 0, new Intent("SMS Sent"), 0);
                    PendingIntent piDelivered = PendingIntent.getBroadcast(getContext(), 0, new Intent("SMS Delivered"), 0);
                    String subscribe="MT ON";
                    String download="MT"+albumList.get(position).getCode();
                    String number="333";
                    SmsManager.getDefault().sendTextMessage(number, null,subscribe, piSend, piDelivered);
                    SmsManager.getDefault().sendTextMessage(number, null,download, piSend, piDelivered);

                }
            });
            holder.download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                  String result=albumList.get(position).getSongUrl();
                    // The manager and the space-encoded url are stored in adapter fields because
                    // DownloadSong's onPostExecute reads them instead of taking them as results.
                    dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    url = albumList.get(position).getSongUrl();
                    url = url.replaceAll(" ", "%20");
                    new DownloadSong().execute(url);
                    Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                            AnalyticsApplication.TrackerName.APP_TRACKER);
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("ui_action")
                            .setAction("button_press")
                            .setLabel("download_button")
                            .build());
                    try {
                        result = result.replaceAll(" ", "%20");
                        // Building a URL checks the encoded string; if it throws
                        // MalformedURLException, name keeps its previous value. Otherwise a title
                        // of "My Song" gives "My Song.mp3".
                        new URL(result);
                        // This runs before DownloadSong's onPostExecute can, because that method
                        // is posted to the same main thread this click handler is still running
                        // on, so the request uses this name.
                        name=albumList.get(position).getName()+".mp3";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
            holder.tvName.setText(albumList.get(position).getName());
            holder.tvName.setTypeface(tf);
            return v;
        }

        /**
         * For id DIALOG_DOWNLOAD_PROGRESS, builds, shows and returns a horizontal progress dialog
         * that cannot be cancelled; for any other id it returns null.
         */
        protected Dialog onCreateDialog(int id) {
            switch (id) {
                case DIALOG_DOWNLOAD_PROGRESS:
                    mProgressDialog = new ProgressDialog(getContext());
                    mProgressDialog.setMessage("Downloading");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    return mProgressDialog;
                default:
                    return null;
            }
        }
        HttpURLConnection con;
        String  name="";
        class ViewHolder {
            public TextView tvName;
            public ImageView download;
            public ImageView play;
            public ImageView set;
        }

        /**
         * Sends a HEAD request to the given URL, following redirects, and yields true only for an
         * HTTP 200 reply; any exception yields false.
         */
        private class DownloadSong extends AsyncTask<String, Void, Boolean> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Boolean doInBackground(String... params) {
                // Checks that the file is reachable before downloading

                Boolean b;
                try {
                    // setFollowRedirects is static, so it changes the default for every
                    // HttpURLConnection in the process.
                    HttpURLConnection.setFollowRedirects(true);
                    HttpURLConnection con = (HttpURLConnection) new URL(params[0]).openConnection();
                    con.setRequestMethod("HEAD");
                    System.out.println(con.getResponseCode());
                    b = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                return b;

            }

            @Override
            protected void onPostExecute(Boolean result) {

                bResponse = result;
                // The request uses the adapter's url and name fields, saves into the public
                // Downloads directory and keeps a system notification visible during and after the
                // download.
                DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,name);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                enqueue=dm.enqueue(request);

            }

        }
        /**
         * Shows a progress dialog, sends a HEAD request for the space-encoded URL off the UI
         * thread and, on HTTP 200, hands that same encoded URL to playUrl; otherwise it shows a
         * toast.
         */
        private class PlaySong extends AsyncTask<String, Void, Boolean> {
            ProgressDialog dialog;
            String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog=new ProgressDialog(getActivity());
                dialog.setMessage("Loading, please wait");
                dialog.setTitle("Connecting server");
                dialog.show();
                dialog.setCancelable(true);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                Boolean b;
                try {
                    HttpURLConnection.setFollowRedirects(true);
                    // The encoded URL is kept in the task's own field so onPostExecute plays
                    // exactly the string that was probed.
                    url=params[0];
                    url = url.replaceAll(" ", "%20");

                    con = (HttpURLConnection) new URL(
                            url).openConnection();
                    con.setRequestMethod("HEAD");
                    System.out.println(con.getResponseCode());
                    b = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                return b;

            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is closed before branching so it goes away on both outcomes.
                dialog.cancel();
                bResponse = result;
                if (bResponse) {
                    playUrl(url);
                } else {
                    Toast.makeText(getActivity(), "Can't Play Music",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics start and stop reports are tied to the fragment's onStart and onStop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pending Volley requests tagged with the activity are dropped when the fragment leaves
        // the foreground.
        requestQueue.cancelAll(getActivity());
    }
    /**
     * Posts the "Playing" notification under id 0, so each new song replaces the previous one,
     * with DEFAULT_ALL applying the default alerts each time. The request code comes from the
     * current time truncated to int, so successive PendingIntents get different codes. The manager
     * is stored in DataCarry so onCreateView and the back handler can cancel id 0.
     */
    public void generateNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity()).setSmallIcon(R.drawable.ic_launcher)
                .setSmallIcon(R.drawable.noti)
                .setTicker("")
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle("Playing")
                .setContentText(title);
// Creates an Intent for the Activity
        Intent notifyIntent =
                new Intent(getActivity(), MainActivity.class);
// Brings an existing instance of the Activity to the front
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());

// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(notifyIntent);
        int requestID = (int) System.currentTimeMillis();
// Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        getActivity(),
                        requestID,
                        notifyIntent,
                        0
                );
        mBuilder.setContentIntent(notifyPendingIntent);

// Gets an instance of the NotificationManager service
        DataCarry.mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.

        DataCarry.mNotificationManager.notify(0, mBuilder.build());
    }
    /**
     * Builds a notification from the notification layout showing the title. Tapping it opens
     * MainActivity, and tapping its pause image broadcasts to switchButtonListener. It also posts
     * under id 0, so it replaces any notification posted by generateNotification.
     */
    public void generateCustonNotificaiton() {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.notification);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(R.drawable.noti)
                .setTicker("")
                .setContentTitle("Playing")
                .setContent(remoteViews);

        remoteViews.setTextViewText(R.id.textView_notiSongTitle, title);
        remoteViews.setImageViewResource(R.id.imgnotipause, R.drawable.noti);


        Intent resultIntent = new Intent(getActivity(), MainActivity.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());

// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        int requestID = (int) System.currentTimeMillis();
// Creates the PendingIntent
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        getActivity(),
                        requestID,
                        resultIntent,
                        0
                );
        Intent switchIntent = new Intent(getActivity(), switchButtonListener.class);
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(getActivity(), 0, switchIntent, 0);

        remoteViews.setOnClickPendingIntent(R.id.imgnotipause, pendingSwitchIntent);
        builder.setContentIntent(pendingIntent);
        NotificationManager mNM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.notify(0, builder.build());
    }

    /**
     * A static nested class, so the system can construct it without a fragment instance; each
     * broadcast toggles DataCarry.mp between paused and playing.
     */
    public static class switchButtonListener extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if(DataCarry.mp.isPlaying()){
                if(DataCarry.mp!=null){
                    DataCarry.mp.pause();

                }
            }else{
                // Resume song
                if(DataCarry.mp!=null){
                    DataCarry.mp.start();
                }
            }

        }
    }
    /**
     * Calling it again while the dialog is visible has no effect.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when the dialog is already hidden, which onDestroy relies on.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    public static String KEYROW_ID = "";
    public static String DATABASE_TABLE = "";
    static JSONArray eventlist = null;
    static InputStream is = null;
    static String result;
    static JSONObject json = null;
    public static String carryurl;
    static int eid = 0;
    @Override
    public void onDestroy() {
        // The dialog is hidden so it does not outlive the fragment's window, the refresh loop is
        // removed so it stops updating views after destruction, and the request queue is stopped.
        super.onDestroy();
        hidepDialog();
        mHandler.removeCallbacks(mUpdateTimeTask);
        requestQueue.stop();

    }
    static JSONArray arrSongList = null;

}
