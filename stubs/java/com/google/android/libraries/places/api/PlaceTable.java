package com.google.android.libraries.places.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlusCode;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the Places SDK 2.x stand-in (com.google.android.libraries.places:places, not served in
 * 2.x): the places the stand-in knows, and the search over them.
 */
final class PlaceTable {
    private static final int MAX_PREDICTIONS = 5;
    private static final String OLC_DIGITS = "23456789CFGHJMPQRVWX";

    // id, name, street part of the address, locality, district, state, postal code, latitude, longitude
    private static final List<Entry> ENTRIES = Arrays.asList(
            new Entry("in-dl-india-gate", "India Gate", "Kartavya Path, India Gate", "New Delhi", "New Delhi", "Delhi", "110001", 28.6129, 77.2295),
            new Entry("in-dl-connaught-place", "Connaught Place", "Connaught Place", "New Delhi", "New Delhi", "Delhi", "110001", 28.6315, 77.2167),
            new Entry("in-mh-gateway-of-india", "Gateway of India", "Apollo Bandar, Colaba", "Mumbai", "Mumbai City", "Maharashtra", "400001", 18.9220, 72.8347),
            new Entry("in-mh-shaniwar-wada", "Shaniwar Wada", "Shaniwar Peth", "Pune", "Pune", "Maharashtra", "411030", 18.5195, 73.8553),
            new Entry("in-tg-charminar", "Charminar", "Char Kaman, Ghansi Bazaar", "Hyderabad", "Hyderabad", "Telangana", "500002", 17.3616, 78.4747),
            new Entry("in-wb-victoria-memorial", "Victoria Memorial", "1 Queens Way, Maidan", "Kolkata", "Kolkata", "West Bengal", "700071", 22.5448, 88.3426),
            new Entry("in-rj-hawa-mahal", "Hawa Mahal", "Hawa Mahal Road, Badi Choupad", "Jaipur", "Jaipur", "Rajasthan", "302002", 26.9239, 75.8267),
            new Entry("in-up-taj-mahal", "Taj Mahal", "Dharmapuri, Tajganj", "Agra", "Agra", "Uttar Pradesh", "282001", 27.1751, 78.0421),
            new Entry("in-up-kashi-vishwanath", "Kashi Vishwanath Temple", "Lahori Tola", "Varanasi", "Varanasi", "Uttar Pradesh", "221001", 25.3109, 83.0107),
            new Entry("in-tn-marina-beach", "Marina Beach", "Kamarajar Salai, Triplicane", "Chennai", "Chennai", "Tamil Nadu", "600005", 13.0500, 80.2824),
            new Entry("in-ka-mysore-palace", "Mysore Palace", "Sayyaji Rao Road, Agrahara, Chamrajpura", "Mysuru", "Mysuru", "Karnataka", "570001", 12.3052, 76.6552),
            new Entry("in-ka-cubbon-park", "Cubbon Park", "Kasturba Road, Sampangi Rama Nagar", "Bengaluru", "Bengaluru Urban", "Karnataka", "560001", 12.9763, 77.5929),
            new Entry("in-pb-golden-temple", "Golden Temple", "Golden Temple Road, Atta Mandi, Katra Ahluwalia", "Amritsar", "Amritsar", "Punjab", "143006", 31.6200, 74.8765),
            new Entry("in-gj-sabarmati-ashram", "Sabarmati Ashram", "Gandhi Smarak Sangrahalaya, Ashram Road", "Ahmedabad", "Ahmedabad", "Gujarat", "380027", 23.0607, 72.5804),
            new Entry("in-br-golghar", "Golghar", "Gandhi Maidan Marg", "Patna", "Patna", "Bihar", "800001", 25.6207, 85.1390));

    private PlaceTable() {
    }

    static Entry find(String placeId) {
        for (Entry entry : ENTRIES) {
            if (entry.id.equals(placeId)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Places whose name or address contains the query (ignoring case) in the given country (any,
     * if null or empty). Name matches rank before address matches, and names starting with the
     * query first of all; ties go to places inside the bias area, then to the nearest to its
     * centre.
     */
    static List<AutocompletePrediction> predict(String query, String country, RectangularBounds bias) {
        final String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (needle.isEmpty()) {
            return predictions;
        }

        List<Entry> matches = new ArrayList<>();
        for (Entry entry : ENTRIES) {
            // Every entry has country code IN, so any other country code, in any letter case,
            // gives no predictions here, while the real service covers places worldwide.
            boolean inCountry = country == null || country.isEmpty() || entry.countryCode.equalsIgnoreCase(country);
            if (inCountry && rank(entry, needle) < 3) {
                matches.add(entry);
            }
        }

        final LatLng southwest = bias == null ? null : bias.getSouthwest();
        final LatLng northeast = bias == null ? null : bias.getNortheast();
        Collections.sort(matches, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                int byRank = Integer.compare(rank(a, needle), rank(b, needle));
                // Here the bias area only orders matches of equal rank. A better-ranked place
                // outside the area still comes before one inside it, and no match is dropped for
                // lying outside.
                if (byRank != 0 || southwest == null) {
                    return byRank;
                }
                int byInside = Boolean.compare(!a.inside(southwest, northeast), !b.inside(southwest, northeast));
                if (byInside != 0) {
                    return byInside;
                }
                double centreLat = (southwest.latitude + northeast.latitude) / 2;
                double centreLng = (southwest.longitude + northeast.longitude) / 2;
                return Double.compare(a.distanceSquared(centreLat, centreLng), b.distanceSquared(centreLat, centreLng));
            }
        });

        for (Entry entry : matches.subList(0, Math.min(MAX_PREDICTIONS, matches.size()))) {
            String secondary = entry.secondaryText();
            int primaryStart = entry.name.toLowerCase(Locale.ROOT).indexOf(needle);
            int secondaryStart = primaryStart >= 0 ? -1 : secondary.toLowerCase(Locale.ROOT).indexOf(needle);
            predictions.add(new AutocompletePrediction(entry.id, entry.name, primaryStart, secondary, secondaryStart, needle.length()));
        }
        return predictions;
    }

    /**
     * 0: the name starts with the query, 1: the name contains it, 2: the address contains it,
     * 3: no match.
     */
    private static int rank(Entry entry, String needle) {
        String name = entry.name.toLowerCase(Locale.ROOT);
        if (name.startsWith(needle)) {
            return 0;
        }
        if (name.contains(needle)) {
            return 1;
        }
        return entry.address().toLowerCase(Locale.ROOT).contains(needle) ? 2 : 3;
    }

    /**
     * The 10-digit Open Location Code ("plus code") of a point; codes in Delhi start with "7JWV".
     */
    static String plusCode(double latitude, double longitude) {
        // In units of 1/8000 degree, the size of a 10-digit code's cell.
        long lat = (long) Math.floor((latitude + 90) * 8000);
        long lng = (long) Math.floor((longitude + 180) * 8000);
        char[] code = new char[10];
        for (int pair = 4; pair >= 0; pair--) {
            code[pair * 2] = OLC_DIGITS.charAt((int) (lat % 20));
            code[pair * 2 + 1] = OLC_DIGITS.charAt((int) (lng % 20));
            lat /= 20;
            lng /= 20;
        }
        String digits = new String(code);
        return digits.substring(0, 8) + "+" + digits.substring(8);
    }

    static final class Entry {
        final String id;
        final String name;
        final String street;
        final String locality;
        final String district;
        final String state;
        final String postalCode;
        final String country = "India";
        final String countryCode = "IN";
        final double latitude;
        final double longitude;

        Entry(String id, String name, String street, String locality, String district, String state, String postalCode, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.street = street;
            this.locality = locality;
            this.district = district;
            this.state = state;
            this.postalCode = postalCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        String address() {
            return street + ", " + locality + ", " + state + " " + postalCode + ", " + country;
        }

        String secondaryText() {
            return locality + ", " + state + ", " + country;
        }

        boolean inside(LatLng southwest, LatLng northeast) {
            return latitude >= southwest.latitude && latitude <= northeast.latitude
                    && longitude >= southwest.longitude && longitude <= northeast.longitude;
        }

        double distanceSquared(double lat, double lng) {
            double dLat = latitude - lat;
            double dLng = (longitude - lng) * Math.cos(Math.toRadians(lat));
            return dLat * dLat + dLng * dLng;
        }

        /**
         * The place with only the asked-for fields filled.
         */
        Place toPlace(List<Place.Field> fields) {
            AddressComponents components = null;
            if (fields.contains(Place.Field.ADDRESS_COMPONENTS)) {
                components = new AddressComponents(Arrays.asList(
                        new AddressComponent(locality, Arrays.asList("locality", "political")),
                        new AddressComponent(district, Arrays.asList("administrative_area_level_2", "political")),
                        new AddressComponent(state, Arrays.asList("administrative_area_level_1", "political")),
                        new AddressComponent(country, Arrays.asList("country", "political")),
                        new AddressComponent(postalCode, Collections.singletonList("postal_code"))));
            }
            return new Place(
                    fields.contains(Place.Field.ID) ? id : null,
                    fields.contains(Place.Field.NAME) ? name : null,
                    fields.contains(Place.Field.ADDRESS) ? address() : null,
                    fields.contains(Place.Field.LAT_LNG) ? new LatLng(latitude, longitude) : null,
                    components,
                    fields.contains(Place.Field.PLUS_CODE) ? new PlusCode(plusCode(latitude, longitude)) : null);
        }
    }
}
