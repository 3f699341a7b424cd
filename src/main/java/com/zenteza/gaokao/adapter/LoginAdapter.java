/*
 * Feeds a pager with three fragments: login at page 0, registration at 1 and password recovery at
 * 2. All three are created once in the constructor and returned by index. getCount follows the
 * array length, so only positions 0 to 2 are valid for getItem.
 */
package com.zenteza.gaokao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenteza.gaokao.fragment.FindPassFragment;
import com.zenteza.gaokao.fragment.LoginFragment;
import com.zenteza.gaokao.fragment.RegisterFragment;

public class LoginAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    public LoginAdapter(FragmentManager fm) {
        super(fm);
        // The array has a fixed size of three, and its order sets the page order.
        fragments=new Fragment[3];
        LoginFragment loginFragment=new LoginFragment();
        RegisterFragment registerFragment=new RegisterFragment();
        FindPassFragment findPassFragment=new FindPassFragment();
        fragments[0]=loginFragment;
        fragments[1]=registerFragment;
        fragments[2]=findPassFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
