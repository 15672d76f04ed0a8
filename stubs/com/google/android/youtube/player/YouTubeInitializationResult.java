// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the stand-in player
// never fails to initialize, so this is a type only.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
