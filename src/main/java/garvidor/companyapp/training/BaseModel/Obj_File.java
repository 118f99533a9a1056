/*
 * Flat record of a course file as the app stores it locally; the course page fills the public
 * fields directly from a server file entry and its course, and the getters only return them.
 */
package garvidor.companyapp.training.BaseModel;

// a downloaded course file, as the files and fav_file tables hold it
public class Obj_File {

    public String id;
    public String name;
    /**
     * The course page's toObjFile never sets img, so records made there keep it null.
     */
    public String img;
    /**
     * The course page sets name_course and name_train to the same course title.
     */
    public String name_course;
    public String id_course;
    public int sort;
    public String token;
    public String name_train;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getName_course() {
        return name_course;
    }

    public String getId_course() {
        return id_course;
    }

    public int getSort() {
        return sort;
    }

    public String getToken() {
        return token;
    }

    public String getName_train() {
        return name_train;
    }
}
