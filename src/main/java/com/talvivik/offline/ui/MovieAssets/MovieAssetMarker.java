/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.talvivik.offline.ui.MovieAssets;

public interface MovieAssetMarker
{
}
