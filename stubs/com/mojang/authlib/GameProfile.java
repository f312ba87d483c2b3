// Stand-in for authlib's GameProfile: a chat message's sender.
package com.mojang.authlib;

public class GameProfile {
}
