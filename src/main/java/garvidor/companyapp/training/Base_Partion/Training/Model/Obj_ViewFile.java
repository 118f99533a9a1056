package garvidor.companyapp.training.Base_Partion.Training.Model;

// how much of a file a user has heard: a view_file row
public class Obj_ViewFile {

    public String id_user, id_file, type_file, source, time, start_date, end_date, count_complete, percent_watch, arrayWatchTime, isSend;
    public int count_view;

    public String getArrayWatchTime() {
        return arrayWatchTime;
    }

    public void setArrayWatchTime(String arrayWatchTime) {
        this.arrayWatchTime = arrayWatchTime;
    }

    public String getCount_complete() {
        return count_complete;
    }

    public void setCount_complete(String count_complete) {
        this.count_complete = count_complete;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId_file(String id_file) {
        this.id_file = id_file;
    }

    public void setCount_view(int count_view) {
        this.count_view = count_view;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType_file(String type_file) {
        this.type_file = type_file;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setPercent_watch(String percent_watch) {
        this.percent_watch = percent_watch;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }
}
