/** Stand-in for AMap's PoiItem: a found place (id, position, title, address, city), Parcelable. */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName = "";
    private String adName = "";

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** The district; "" when the address already names it. */
    public String getAdName() {
        // Nothing here sets the district, so items built by the search keep "", while AMap fills
        // it from its data.
        return adName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(poiId);
        out.writeParcelable(latLonPoint, flags);
        out.writeString(title);
        out.writeString(snippet);
        out.writeString(cityName);
        out.writeString(adName);
    }

    public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(),
                    (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.readString(), in.readString());
            item.cityName = in.readString();
            item.adName = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
