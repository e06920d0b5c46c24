// Stands in for the reader app (the host): a chapter of the audio player's queue (the plug-in only passes it through).
package com.selmero.reader.model.bean;

public class Chapter {
}
