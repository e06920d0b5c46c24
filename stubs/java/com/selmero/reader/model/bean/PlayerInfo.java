// Stands in for the reader app (the host): what the audio player is playing (the plug-in only passes it through).
package com.selmero.reader.model.bean;

public class PlayerInfo {
}
