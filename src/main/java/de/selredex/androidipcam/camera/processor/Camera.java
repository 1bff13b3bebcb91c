/*
 * Holds one IP camera's settings (name, address, ports, login, type, screenshot file, stream,
 * position, slot value) as an immutable object that can be passed between Android components.
 * Instances are made only through the nested Builder, which gathers the values and hands itself to
 * the private constructor. As a Parcelable, writeToParcel flattens every field, and CREATOR
 * rebuilds an equal camera by reading the fields back through a new Builder. The write order and
 * the read order must stay the same, because the parcel holds no field names.
 */
package de.selredex.androidipcam.camera.processor;

import android.os.Parcel;
import android.os.Parcelable;

public class Camera implements Parcelable{

    /**
     * hasCamera is an int, not a boolean, and is copied from the builder's hasCam value.
     */
    private final int id, cameraExtId, position, hasCamera;
    private final long lastUpdate;
    private final String name, internIp, rtspPort, user, password, type, screenshot, stream, httpPort;

    /**
     * Copies each builder field. Any field whose setter was never called stays at its Java
     * default: 0 for ints, 0L for lastUpdate and null for strings.
     */
    private Camera(Builder builder){
        this.id = builder.id;
        this.name = builder.name;
        this.internIp = builder.internIp;
        this.httpPort = builder.httpPort;
        this.user = builder.user;
        this.password = builder.password;
        this.rtspPort = builder.rtspPort;
        this.type = builder.type;
        this.screenshot = builder.screenshot;
        this.lastUpdate = builder.lastUpdate;
        this.stream = builder.stream;
        this.cameraExtId = builder.cameraExtId;
        this.position = builder.position;
        this.hasCamera = builder.hasCam;
    }


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInternIp() {
        return internIp;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getRtspPort() {
        return rtspPort;
    }

    public String getType() {
        return type;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getStream(){return stream;}

    public int getCameraExtId() {
        return cameraExtId;
    }

    public int getPosition(){return position;}

    public int getHasCamera(){return hasCamera;}

    /**
     * Parcelable information
     */

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints, longs and strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the whole parcel format. For example, position, hasCamera and
        // cameraExtId are three ints written last, so swapping any two of them in either method
        // would silently put values into the wrong fields without any error.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.internIp);
        dest.writeString(this.httpPort);
        dest.writeString(this.user);
        dest.writeString(this.password);
        dest.writeString(this.rtspPort);
        dest.writeString(this.type);
        dest.writeString(this.screenshot);
        dest.writeLong(this.lastUpdate);
        dest.writeString(this.stream);
        dest.writeInt(this.position);
        dest.writeInt(this.hasCamera);
        dest.writeInt(this.cameraExtId);
    }

    /**
     * Android finds this static field by name when unparcelling a Camera. The Creator is used as a
     * raw type, and each read goes through a fresh Builder.
     */
    public static final Creator CREATOR = new Creator(){

        @Override
        public Camera createFromParcel(Parcel source) {
            // read in the same order as writeToParcel
            return new Builder().id(source.readInt())
                                .name(source.readString())
                                .internIp(source.readString())
                                .httpPort(source.readString())
                                .username(source.readString())
                                .password(source.readString())
                                .rtspPort(source.readString())
                                .type(source.readString())
                                .screenshot(source.readString())
                                .lastUpdate(source.readLong())
                                .stream(source.readString())
                                .position(source.readInt())
                                .hasCam(source.readInt())
                                .cameraExtId(source.readInt())
                                .build();
        }

        @Override
        public Camera[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Camera[size];
        }
    };

    /**
     * Camera "builder"/factory
     */

    public static class Builder{

        /**
         * All builder fields start at their defaults and are changed only by the matching setter.
         * Every setter returns this so calls can be chained.
         */
        private int id;
        private int cameraExtId;
        private int position;
        private int hasCam;
        private long lastUpdate;
        private String name, internIp, rtspPort, user, password, type, screenshot, stream, httpPort;

        public Builder position(int position){
            this.position = position;
            return this;
        }
        public Builder hasCam(int has){
            this.hasCam = has;
            return this;
        }
        /**
         * Sets the value that becomes getId().
         */
        public Builder id(int cameraLocalId){
            this.id = cameraLocalId;
            return this;
        }
        public Builder name(String name){
            this.name = name;
            return this;
        }
        public Builder internIp(String internIp){
            this.internIp = internIp;
            return this;
        }
        public Builder httpPort(String httpPort){
            this.httpPort = httpPort;
            return this;
        }
        /**
         * The value is stored in the field user and read back with getUser().
         */
        public Builder username(String username){
            this.user = username;
            return this;
        }
        public Builder password(String password){
            this.password = password;
            return this;
        }
        public Builder rtspPort(String rtspPort){
            this.rtspPort = rtspPort;
            return this;
        }
        public Builder type(String type){
            this.type = type;
            return this;
        }
        public Builder screenshot(String screenshot){
            this.screenshot = screenshot;
            return this;
        }
        public Builder lastUpdate(long timestamp){
            this.lastUpdate = timestamp;
            return this;
        }
        public Builder stream(String stream){
            this.stream = stream;
            return this;
        }
        public Builder cameraExtId(int cameraExtId){
            this.cameraExtId = cameraExtId;
            return this;
        }
        /**
         * Each call makes a new Camera from the builder's current values, so one builder can
         * produce several cameras.
         */
        public Camera build(){
            return new Camera(this);
        }
    }

}
