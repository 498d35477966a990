package com.evbeto.onlinemusicstore;

import android.app.Fragment;

// The same list as GenreFragment; tapping one opens Fragment_Song.
public class Fragment_AlbumListByArtist extends GenreFragment {

    @Override
    Fragment songScreen() {
        return new Fragment_Song();
    }
}
