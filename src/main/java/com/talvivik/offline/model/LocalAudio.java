package com.talvivik.offline.model;

/**
 * Audio which are availabe ofline on the device will be an instance of this model
 */
public class LocalAudio extends Audio{

}
