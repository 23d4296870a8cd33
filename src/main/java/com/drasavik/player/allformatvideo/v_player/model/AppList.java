/*
 * Gson-mapped response that holds a list of apps under the JSON key DATA and a text under MESSAGE.
 * Each list entry becomes a nested App with an id, a name, a package name and an icon string. The
 * @Expose marks only matter when the Gson instance is built to exclude unannotated fields.
 */
package com.drasavik.player.allformatvideo.v_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppList {

    @SerializedName("DATA")
    @Expose
    private List<App> data = new ArrayList<>();
    @SerializedName("MESSAGE")
    @Expose
    private String message;

    public List<App> getData() {
        return data;
    }

    public void setData(List<App> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class App {

        @SerializedName("ID")
        @Expose
        private Integer id;
        @SerializedName("Name")
        @Expose
        private String name;
        @SerializedName("PackageName")
        @Expose
        private String packageName;
        @SerializedName("Icon")
        @Expose
        private String icon;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }
}
