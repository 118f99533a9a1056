package garvidor.companyapp.training.Data;

import java.io.Serializable;

// the player's state, sent from PlayerServicePro to the player screen in an Intent extra
public class Par_Music implements Serializable {

    public int progress, sort;
    public double totalTime, currentTime;
    public String file_id, id_current_file, file_name, file_img, file_course, token_file, name_train, train_img, course_img;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setId_current_file(String id_current_file) {
        this.id_current_file = id_current_file;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_img(String file_img) {
        this.file_img = file_img;
    }

    public String getFile_course() {
        return file_course;
    }

    public void setFile_course(String file_course) {
        this.file_course = file_course;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setToken_file(String token_file) {
        this.token_file = token_file;
    }

    public void setName_train(String name_train) {
        this.name_train = name_train;
    }

    public void setTrain_img(String train_img) {
        this.train_img = train_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }
}
