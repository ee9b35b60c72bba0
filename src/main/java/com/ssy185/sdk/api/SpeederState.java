package com.ssy185.sdk.api;

public final class SpeederState {
    public static int flag;
}
