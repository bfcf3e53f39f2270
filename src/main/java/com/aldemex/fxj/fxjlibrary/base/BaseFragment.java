package com.aldemex.fxj.fxjlibrary.base;

import android.support.v4.app.Fragment;

/**
 * Fragment base of the library.
 */
public class BaseFragment extends Fragment {
}
