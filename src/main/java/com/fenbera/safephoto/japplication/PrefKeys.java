package com.fenbera.safephoto.japplication;

/**
 * Keys into the "pre_calc" preferences, and the number of started screens, which BaseActivity
 * keeps to tell a return from the background.
 */
public class PrefKeys {

    public static final String KEY_USER_ID = "user_id";

    public static final String KEY_USER_VIP = "user_vip";

    public static int activeCount;
}
