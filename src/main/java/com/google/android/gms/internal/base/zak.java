package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.o8;

/**
 * Keys are any Object and values are Drawables; every instance passes the same fixed 10 to the
 * superclass.
 */
public final class zak extends o8<Object, Drawable>{
    public zak(){
        super(10);
    }
}
