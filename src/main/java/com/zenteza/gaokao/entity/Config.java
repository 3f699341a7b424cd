package com.zenteza.gaokao.entity;

/**
 * Answer of user/getConfig; no field of it is read.
 */
public class Config {


}
