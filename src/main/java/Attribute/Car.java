/*
 * Holds one car's data as public, mutable fields and implements Parcelable so the car can travel
 * as an Intent extra. writeToParcel and CREATOR must keep the same order: the id as an int, then
 * thumbnail, listing image, title, model and movement as strings. A car read back from a Parcel
 * has every detail field null or zero until it is filled again.
 */
package Attribute;

import android.os.Parcel;
import android.os.Parcelable;

/*
One car of the list. The list fills the first six fields; the detail screen adds the rest with
AddExtraDetail and AddUserExtraInfo. Only the list's fields go into a Parcel.
 */
public class Car implements Parcelable {

    public int mCarId;
    public String mThumbnail, mListingImage, mCarTitle, mCarModel, mCarMovement;

    public String mCarDescription, mDate, mUser, mPrice;
    public int mCommentCount;
    public String[] mImageLinks, mImageOtherLink;

    public String mUserPhone, mUserLogo, mAgentName;

    /**
     * Sets only the id; every other field stays null and mCommentCount stays 0.
     */
    public Car(int carId) {
        mCarId = carId;
    }

    public Car(int carId, String thumbnail, String listingImage, String title, String model, String movement) {
        mCarId = carId;
        mThumbnail = thumbnail;
        mListingImage = listingImage;
        mCarTitle = title;
        mCarModel = model;
        mCarMovement = movement;
    }

    /**
     * Overwrites all detail fields at once. The two arrays are stored as the references passed in,
     * so later changes to them show here.
     */
    public void AddExtraDetail(String description, String date, int commentCount, String user, String price,
                               String[] imageLinks, String[] imageOtherLinks) {
        mCarDescription = description;
        mDate = date;
        mCommentCount = commentCount;
        mUser = user;
        mPrice = price;
        mImageLinks = imageLinks;
        mImageOtherLink = imageOtherLinks;
    }

    public void AddUserExtraInfo(String phone, String logo, String agentName) {
        mUserPhone = phone;
        mUserLogo = logo;
        mAgentName = agentName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCarId);
        dest.writeString(mThumbnail);
        dest.writeString(mListingImage);
        dest.writeString(mCarTitle);
        dest.writeString(mCarModel);
        dest.writeString(mCarMovement);
    }

    /**
     * Parcelable needs this static field under this exact name; Android uses it to rebuild single
     * cars and arrays of cars.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
