/*
 * Holds the mod id and a logger named with that same id.
 */
package com.example;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod {
    public static final String MOD_ID = "skyblock-hud";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
