/*
 * Holds one day's ranking payload from Gson: the date, a district name and score, CardItem lists
 * for district and state, and a user list. Two RankedCard lists sit beside these; they carry no
 * key annotation and receive their values through their setters.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.UserItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DailyRankings {

    @SerializedName(value = "date")
    String date;

    /**
     * districtScore is a primitive int, so an absent key reads as 0 rather than null.
     */
    @SerializedName(value = "district_score")
    int districtScore;

    @SerializedName(value = "district_name")
    String districtName;

    @SerializedName(value = "district_list")
    private List<CardItem> districtList;

    @SerializedName(value = "state_list")
    private List<CardItem> stateList;

    @SerializedName(value = "user_list")
    List<UserItem> userList;

    /**
     * Both RankedCard lists start null, and their getters return null until the matching setter
     * has been called.
     */
    private List<RankedCard> updatedDistrictList;
    private List<RankedCard>updatedStateList;

    public String getDate() {
        return date;
    }

    /**
     * Returns the district_list CardItems; the getter name is spelled getDistricList.
     */
    public List<CardItem> getDistricList() {
        return districtList;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getDistrictScore() {
        return districtScore;
    }

    public List<CardItem> getStateList() {
        return stateList;
    }

    public List<RankedCard> getUpdatedDistrictList() {
        return updatedDistrictList;
    }

    public List<RankedCard> getUpdatedStateList() {
        return updatedStateList;
    }

    public List<UserItem> getUserList() {
        return userList;
    }

    public void setUpdatedDistrictList(List<RankedCard> updatedDistrictList) {
        this.updatedDistrictList = updatedDistrictList;
    }

    public void setUpdatedStateList(List<RankedCard> updatedStateList) {
        this.updatedStateList = updatedStateList;
    }

    public void setUserList(List<UserItem> userList) {
        this.userList = userList;
    }
}
