package com.evbeto.onlinemusicstore;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// Lists the store's genres; tapping one opens its songs.
public class GenreFragment extends Fragment {
    ArrayList<String> genreIds = new ArrayList<>();
    ArrayAdapter<String> adapter;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.genres, container, false);
        ListView listview = (ListView) rootView.findViewById(R.id.listgenres);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataCarry.ids = genreIds.get(position);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame_container, songScreen(), "");
                ft.commit();
            }
        });
        requestQueue = Volley.newRequestQueue(getActivity());
        getGenreData();
        return rootView;
    }

    // The screen that lists the songs of the genre tapped
    Fragment songScreen() {
        return new Fragment_SongByAlubmID();
    }

    public void getGenreData() {
        String url = DataCarry.store + "Services/Musicstore.svc/t_Genres?$format=json";
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray ja = response.getJSONArray("value");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.getJSONObject(i);
                                genreIds.add(obj.getString("GenreId"));
                                adapter.add(obj.getString("Name"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Sorry,Unable to fetch data from server!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Sorry,Unable to fetch data from server!", Toast.LENGTH_LONG).show();
                    }
                });
        jor.setTag(this);
        requestQueue.add(jor);
    }

    // The screen is gone: its request gets no answer, and the queue's threads end
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
