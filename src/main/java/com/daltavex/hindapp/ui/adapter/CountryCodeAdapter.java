/*
 * Lists country phone entries and acts as a SectionIndexer for fast scrolling. addCountries
 * appends entries and records two positions: the first one for each locale country code and the
 * last one for each display name. The section labels are the country codes in first-seen order,
 * and the section methods translate between them and list positions.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.models.CountryPhoneInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class CountryCodeAdapter extends ArrayAdapter<CountryPhoneInfo> implements
    SectionIndexer {

  private final HashMap<String, Integer> firstPositionByCountry = new LinkedHashMap<>();
  private final HashMap<String, Integer> positionByDisplayCountry = new LinkedHashMap<>();

  private String[] sectionLabels;

  public CountryCodeAdapter(Context context) {
    super(context, R.layout.item_country_selector, R.id.country_phone_code);
  }

  /**
   * Returns 0 for an unknown name; when two entries share a display name, the later one's position
   * wins.
   */
  public int getPositionForCountry(String str) {
    Integer integer = positionByDisplayCountry.get(str);
    return integer == null ? 0 : integer;
  }

  /**
   * Positions are indices into this call's list, so they match adapter positions only when the
   * adapter was empty beforehand.
   */
  public void addCountries(List<CountryPhoneInfo> countryPhoneInfoList) {
    final int size = countryPhoneInfoList.size();
    for (int i = 0; i < size; i++) {
      final CountryPhoneInfo countryPhoneInfo = countryPhoneInfoList.get(i);
      final String country = countryPhoneInfo.getLocale().getCountry();
      if (!firstPositionByCountry.containsKey(country)) {
        firstPositionByCountry.put(country, i);
      }
      final String displayCountry = countryPhoneInfo.getLocale().getDisplayCountry();
      positionByDisplayCountry.put(displayCountry, i);
      add(countryPhoneInfo);
    }

    sectionLabels = new String[firstPositionByCountry.size()];
    firstPositionByCountry.keySet().toArray(sectionLabels);

    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Counts every item added, including entries that share a display name.
    return super.getCount();
  }

  /**
   * Clamps the index: 0 or below gives position 0, and an index past the end gives the start of
   * the last section.
   */
  @Override
  public int getPositionForSection(int sectionIndex) {
    if (sectionLabels == null) {
      return 0;
    }
    if (sectionIndex <= 0) {
      return 0;
    }
    if (sectionIndex >= sectionLabels.length) {
      sectionIndex = sectionLabels.length - 1;
    }
    return firstPositionByCountry.get(sectionLabels[sectionIndex]);
  }

  @Override
  public int getSectionForPosition(int position) {
    if (sectionLabels == null) {
      return 0;
    }
    // Finds the first section starting after position and steps back one. With starts 0, 5 and 9,
    // position 6 gives section 1. Positions in the last section give the last section.
    for (int i = 0; i < sectionLabels.length; i++) {
      if (getPositionForSection(i) > position) {
        return i - 1;
      }
    }
    return Math.max(0, sectionLabels.length - 1);
  }

  @Override
  public Object[] getSections() {
    return sectionLabels;
  }
}
