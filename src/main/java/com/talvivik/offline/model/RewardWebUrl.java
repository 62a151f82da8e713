package com.talvivik.offline.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entry of the reward config's "tabs" list. No member is read, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardWebUrl {
}
