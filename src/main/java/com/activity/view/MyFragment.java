/*
 * Empty support-library fragment with no views or behaviour of its own.
 */
package com.activity.view;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment{
}
