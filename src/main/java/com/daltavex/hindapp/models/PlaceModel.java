/*
 * Realm-stored place record that can also be passed between Android components as a Parcelable. It
 * is built from an ELocation search result, from a Places SDK Place, from a parcel, or from a name
 * with area names and a sub-district code, and each of these sets createdAt to the current time.
 * writeToParcel and the parcel constructor must list fields in the same order, since a Parcel is
 * read back by position.
 */
package com.daltavex.hindapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltavex.hindapp.helpers.AppUtils;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.weldazo.services.api.autosuggest.model.ELocation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class PlaceModel extends RealmObject implements Parcelable, ModelTag {

    String address;
    String adminArea;
    String subAdminArea;
    /**
     * Milliseconds from System.currentTimeMillis at construction; it is not written to the parcel,
     * so an unparcelled copy gets a new time.
     */
    long createdAt;
    /**
     * Boxed Double, so it stays null after the no-argument constructor even though writeToParcel
     * unboxes it.
     */
    Double latitude;
    String locality;
    Double longitude;
    String name;
    String postalCode;
    @PrimaryKey
    String id;
    String plusCode;
    String subDistrict;
    String subDistrictCode;

    /**
     * Rebuilds instances through the parcel constructor; newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaceModel createFromParcel(Parcel parcel) {
            return new PlaceModel(parcel);
        }

        public PlaceModel[] newArray(int i) {
            return new PlaceModel[i];
        }
    };

    /**
     * addressTokens is dereferenced directly, so it must be non-null; plusCode is not set here and
     * stays null.
     */
    public PlaceModel(ELocation eLocation){
        id = eLocation.getPlaceId();
        name = eLocation.placeName;
        address = eLocation.placeAddress;
        locality = eLocation.addressTokens.locality;
        latitude = eLocation.latitude;
        longitude = eLocation.longitude;
        postalCode = eLocation.addressTokens.pincode;
        subAdminArea = eLocation.addressTokens.district;
        adminArea = eLocation.addressTokens.state;
        subDistrict = eLocation.addressTokens.subDistrict;
        createdAt = System.currentTimeMillis();
        subDistrictCode = null;
    }

    public PlaceModel(Place place) {
        id = place.getId();
        name = place.getName();
        address = place.getAddress();
        createdAt = System.currentTimeMillis();
        subDistrictCode = null;
        if (place.getAddressComponents() != null) {
            // Each component is checked against the types in the order below and fills only the
            // first match, and a later component with the same type overwrites an earlier one; for
            // example, types [postal_code, locality] set postalCode only.
            for (AddressComponent addressComponent : place.getAddressComponents().asList()) {
                if (addressComponent != null && !AppUtils.isEmptyCollection(addressComponent.getTypes())) {
                    List<String> types = addressComponent.getTypes();
                    if (types.contains("postal_code")) {
                        postalCode = addressComponent.getName();
                    } else if (types.contains("administrative_area_level_1")) {
                        adminArea = addressComponent.getName();
                    } else if (types.contains("administrative_area_level_2")) {
                        subAdminArea = addressComponent.getName();
                    } else if (types.contains("locality") ) {
                        locality = addressComponent.getName();
                    }
                }
            }
        }else{
            postalCode = null;
            adminArea = null;
            subAdminArea = null;
            locality = null;
        }

        // Without coordinates both fall back to 0.0 rather than null, so writeToParcel can still
        // unbox them.
        if (place.getLatLng() != null) {
            latitude = place.getLatLng().latitude;
            longitude = place.getLatLng().longitude;
        }else{
            latitude = 0.0;
            longitude = 0.0;
        }

        if (place.getPlusCode() != null) {
            plusCode = place.getPlusCode().getGlobalCode();
        }else{
            plusCode = null;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order shifts
     * every later value.
     */
    public PlaceModel(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        postalCode = parcel.readString();
        adminArea = parcel.readString();
        subAdminArea = parcel.readString();
        locality = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        plusCode = parcel.readString();
        subDistrict = parcel.readString();
        address = parcel.readString();
        subDistrictCode = parcel.readString();
        createdAt = System.currentTimeMillis();
    }

    public PlaceModel() {

    }

    /**
     * For a place known only by name and areas, the sub-district code doubles as the primary key,
     * coordinates are set to -1.0 and postalCode to an empty string, while address, plusCode and
     * subDistrict stay null.
     */
    public PlaceModel(String placeName, String subAdminArea, String adminArea, String subDistrictCode){
        this.locality = placeName;
        this.name = placeName;
        this.adminArea = adminArea;
        this.id = subDistrictCode;
        this.subAdminArea = subAdminArea;
        this.subDistrictCode = subDistrictCode;
        this.latitude = -1.0;
        this.longitude = -1.0;
        this.postalCode = "";
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * A value of 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPlusCode() {
        return plusCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSubDistrictCode() {
        return subDistrictCode;
    }

    /**
     * Lets callers replace the construction time that every constructor except the empty one sets.
     */
    public void setCreatedAt(long j) {
        createdAt = j;
    }

    /**
     * writeDouble takes a primitive, so latitude and longitude must be non-null here because the
     * Double values are unboxed.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getId());
        parcel.writeString(getName());
        parcel.writeString(getPostalCode());
        parcel.writeString(getAdminArea());
        parcel.writeString(getSubAdminArea());
        parcel.writeString(getLocality());
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
        parcel.writeString(getPlusCode());
        parcel.writeString(getSubDistrict());
        parcel.writeString(getAddress());
        parcel.writeString(getSubDistrictCode());
    }
}
