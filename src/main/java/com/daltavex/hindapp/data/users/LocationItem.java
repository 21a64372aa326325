/*
 * A node in a location tree read from JSON: id, name, image, rank and child locations, plus slug
 * and depth fields that carry no key annotation and are set locally through setters.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationItem {

    @SerializedName(value = "idx")
    String idx;

    @SerializedName(value = "name")
    String name;

    @SerializedName(value = "image_url")
    String imageUrl;

    @SerializedName(value = "rank")
    int rank;

    @SerializedName(value = "sub_locations")
    List<LocationItem> subLocations;

    String slug;
    int depth;

    public int getRank() {
        return rank;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<LocationItem> getSubLocations() {
        return subLocations;
    }

    public String getSlug() {
        return slug;
    }

    public int getDepth() {
        return depth;
    }

    /*
     * Names the location screen uses: the search result line is the slug and its match level
     * the depth.
     */

    public String getId() {
        return getIdx();
    }

    public int getOrder() {
        return getRank();
    }

    public List<LocationItem> getChildren() {
        return getSubLocations();
    }

    public String getDisplayName() {
        return getSlug();
    }

    /**
     * Writes the slug, so both getDisplayName and getSlug then return this value.
     */
    public void setDisplayName(String displayName) {
        setSlug(displayName);
    }

    public int getMatchLevel() {
        return getDepth();
    }

    public void setMatchLevel(int matchLevel) {
        setDepth(matchLevel);
    }
}
