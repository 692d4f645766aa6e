/*
 * Empty Fragment subclass that BaseXListViewFragment extends; it adds no behaviour of its own.
 */
package com.lorlavik.oil.ui;

import android.app.Fragment;

public class BaseFragment extends Fragment {
	

}
