package com.evbeto.onlinemusicstore;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// The first screen: new songs, songs by genre, songs by album.
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home, container, false);
        open(rootView, R.id.btnnewsongs, Fragment_SongList.class);
        open(rootView, R.id.btngenres, GenreFragment.class);
        open(rootView, R.id.btnalbums, Fragment_AlbumListByArtist.class);
        return rootView;
    }

    private void open(View rootView, int buttonId, final Class<? extends Fragment> screen) {
        rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame_container, Fragment.instantiate(getActivity(), screen.getName()), "");
                ft.commit();
            }
        });
    }
}
