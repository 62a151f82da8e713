/*
 * Standalone event with its own type string. It does not extend DownloadEvent, so code that
 * handles DownloadEvent never receives it.
 */
package com.talvivik.offline.download.event;

public class Percent25Event {
    private String type;
                                       public Percent25Event(String type) {
                                          this.type = type;
                                       }

                                     public String getType() {
                                        return type;
                                     }
}
