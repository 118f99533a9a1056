/*
 * Gson model for a configuration response: each field maps one JSON key (sort_config,
 * upload_config, settings, link1 to link3), with plain getters and setters. The nested objects use
 * the inner classes below, and any absent key leaves its field null, or 0 for the ints. @Expose
 * only takes effect if Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package garvidor.companyapp.training.Base_Partion.Main.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ser_SortConfigs {

    @SerializedName("sort_config")
    @Expose
    public List<Obj_SortConfigs> sort_config = null;

    @SerializedName("upload_config")
    @Expose
    public Obj_Upload_Config upload_config = null;

    @SerializedName("settings")
    @Expose
    public Obj_Settings settings;

    /**
     * link1, link2 and link3 share one shape, and each one is independently null when its key is
     * missing.
     */
    @SerializedName("link1")
    @Expose
    public Obj_LinkTitle link1 = null;

    @SerializedName("link2")
    @Expose
    public Obj_LinkTitle link2 = null;

    @SerializedName("link3")
    @Expose
    public Obj_LinkTitle link3 = null;

    public Obj_Settings getSettings() {
        return settings;
    }

    public void setSettings(Obj_Settings settings) {
        this.settings = settings;
    }

    public List<Obj_SortConfigs> getSort_config() {
        return sort_config;
    }

    public void setSort_config(List<Obj_SortConfigs> sort_config) {
        this.sort_config = sort_config;
    }

    public Obj_Upload_Config getUpload_config() {
        return upload_config;
    }

    public void setUpload_config(Obj_Upload_Config upload_config) {
        this.upload_config = upload_config;
    }

    public Obj_LinkTitle getLink1() {
        return link1;
    }

    public void setLink1(Obj_LinkTitle link1) {
        this.link1 = link1;
    }

    public Obj_LinkTitle getLink2() {
        return link2;
    }

    public void setLink2(Obj_LinkTitle link2) {
        this.link2 = link2;
    }

    public Obj_LinkTitle getLink3() {
        return link3;
    }

    public void setLink3(Obj_LinkTitle link3) {
        this.link3 = link3;
    }

    /**
     * Three integer values under "upload_config"; an absent key reads as 0.
     */
    public class Obj_Upload_Config {

        @SerializedName("voice")
        @Expose
        public int voice;
        @SerializedName("video")
        @Expose
        public int video;
        @SerializedName("text")
        @Expose
        public int text;

        public int getVoice() {
            return voice;
        }

        public void setVoice(int voice) {
            this.voice = voice;
        }

        public int getVideo() {
            return video;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public int getText() {
            return text;
        }

        public void setText(int text) {
            this.text = text;
        }
    }

    /**
     * A link paired with its display title; either one is null if its key is missing.
     */
    public class Obj_LinkTitle {

        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("title")
        @Expose
        public String title;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
