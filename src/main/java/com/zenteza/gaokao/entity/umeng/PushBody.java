package com.zenteza.gaokao.entity.umeng;

/**
 * The body of a push message; PushBean holds it, and no field of it is read.
 */
public class PushBody {
}
