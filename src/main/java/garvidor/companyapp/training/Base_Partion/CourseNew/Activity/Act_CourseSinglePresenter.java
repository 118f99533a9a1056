/*
 * Turns the course screen's actions into API calls and sends each reply to one of three view
 * callbacks. A matching status goes to a success method. Any other status goes to a server-failure
 * method, which is given the response body. When no response arrives, a failure method gets the
 * exception message. Seven public methods each start one independent request, so several can be in
 * flight at once, each with its own wait-state pair. Every request ends with the constant argument
 * 2. Only Logout reports to unauthorizedView, and it counts 201 as success rather than 200.
 */
package garvidor.companyapp.training.Base_Partion.CourseNew.Activity;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.companyapp.training.BaseModel.Ser_Products_Single;
import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Course.Model.Ser_all_file;
import garvidor.companyapp.training.Base_Partion.CourseNew.Adapter.Adapter_List_File_New;
import garvidor.companyapp.training.Base_Partion.Pm_Commen_Discuss.Model.Ser_Message_Store;
import garvidor.companyapp.training.Base_Partion.Training.Model.Ser_Favorite_Store;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.Srtuctures.UnauthorizedView;

/**
 * Presenter for the single-course screen. Each request shows its own wait state, runs the network
 * call on the io scheduler and delivers the result on the Android main thread. Every subscription
 * goes into one shared CompositeDisposable, so onDestroy cancels every request still in flight. A
 * 401 on any request but the logout goes to unauthorizedView.SetLogOut rather than to the course view.
 */
public class Act_CourseSinglePresenter {

    /**
     * Gets every callback except Logout's and the 401 redirect. Replies that arrive before
     * onDestroy still reach it.
     */
    public Act_CourseSingleView courseView;
    public RetrofitApiInterface retrofitApiInterface;
    public ClsSharedPreference sharedPreference;
    public Context contInst;
    /**
     * Shared by all requests. After onDestroy disposes it, RxJava's CompositeDisposable disposes
     * anything added later at once, so a request started then is dropped as it subscribes. Its
     * callbacks, including the removeWait step, do not run.
     */
    public CompositeDisposable disposable;
    /**
     * Gets the 401 redirect from every request except Logout, plus all of Logout's callbacks.
     * SetLogOut runs after the request's own removeWait, so the wait state is already cleared.
     */
    public UnauthorizedView unauthorizedView;
    /**
     * Creates the shared disposable container, so one instance serves one screen lifetime; after
     * onDestroy a new presenter is needed.
     */
    public Act_CourseSinglePresenter(RetrofitApiInterface retrofitApiInterface, Act_CourseSingleView courseView, Context contInst, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.courseView = courseView;
        this.unauthorizedView=unauthorizedView;
        sharedPreference = new ClsSharedPreference(contInst);
        this.contInst = contInst;
        disposable = new CompositeDisposable();
    }

    /**
     * Loads the course contents and passes all six arguments through unchanged. The showWait here
     * is undone by removeWait in onNext or onError, whichever ends the request, so the wait state
     * clears whenever a reply or an error arrives.
     */
    public void Get_List(String token, String id, String locale, int ongoing, int unit, int show_completed_classes) {
        courseView.showWait();

        // observeOn comes before subscribeOn, but subscribeOn decides where the call runs wherever
        // it appears. The request therefore runs on io, and every callback below runs on the main
        // thread, where the view may be touched.
        retrofitApiInterface.get_files(token, id, locale, ongoing, unit, show_completed_classes, 2).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Products_Single>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The add happens before the request goes out, which is what lets
                        // onDestroy cancel it mid-flight.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Products_Single> ser_products_singleResponse) {
                        courseView.removeWait();
                        // Example: 200 goes to Get_List, 401 to SetLogOut, and 404 or 500 to
                        // onServerFailure. Any other 2xx, such as 201, also counts as a server
                        // failure here.
                        if (ser_products_singleResponse.code() == 200) {
                            courseView.Get_List(ser_products_singleResponse.body());
                        } else if(ser_products_singleResponse.code()==401){
                            unauthorizedView.SetLogOut();
                        }
                        else {
                            // For error statuses Retrofit leaves body() null and keeps the payload
                            // in errorBody(), so onServerFailure must accept null.
                            courseView.onServerFailure(ser_products_singleResponse.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when no Response can be delivered, such as on a dropped
                        // connection or a body that fails to parse. getMessage() may be null.
                        courseView.removeWait();
                        courseView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads one page of the course's files, passing page and per_page on as given. Its own
     * wait-state pair lets it overlap Get_List without either request clearing the other's
     * indicator.
     */
    public void Get_all_file(String token, String userIdmain, String id, int page, int per_page) {
        courseView.showWait_all_files();

        retrofitApiInterface.get_allfile(token, userIdmain, id, page, per_page, 2).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_all_file>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_all_file> ser_all_fileResponse) {
                        courseView.removeWait_all_files();
                        if (ser_all_fileResponse.code() == 200) {
                            courseView.Get_List_File_all_filess(ser_all_fileResponse.body());
                        }    else if(ser_all_fileResponse.code()==401){
                            unauthorizedView.SetLogOut();
                        }
                        else {
                            courseView.onServerFailure_all_files(ser_all_fileResponse.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        courseView.removeWait_all_files();
                        courseView.onFailure_all_files(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Ends the session on the server. Results go to unauthorizedView, not courseView, so a logout
     * from this screen reports through the same object that gets the 401 redirects.
     */
    public void Logout(String uuid, String apiToken, String deviceId, String macAddress, int type) {
        unauthorizedView.showWait_logout();
        retrofitApiInterface.logout(uuid,apiToken, deviceId,macAddress,type,2).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> ser_status_changeResponse) {
                        unauthorizedView.removeWait_logout();
                        // Success is 201 here: a 200 reply falls to onServerFailure_logout with a
                        // parsed body, while a 500 brings a null body.
                        if (ser_status_changeResponse.code() == 201) {
                            unauthorizedView.Responce_logout(ser_status_changeResponse.body());
                        } else if(ser_status_changeResponse.code()==401){
                            // A 401 while logging out: the server holds the session no more, so it is over here too.
                            unauthorizedView.Responce_logout(ser_status_changeResponse.body());
                        }
                        else {
                            unauthorizedView.onServerFailure_logout(ser_status_changeResponse.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        unauthorizedView.removeWait_logout();
                        unauthorizedView.onFailure_logout(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the token, ids, the enum constant's name and file_id reach the server. Title, pos and
     * file stay local and are handed back to response_freeFile so the view can update the right
     * row. Renaming a TYPE_FREE_FILE constant changes the value sent.
     */
    public void freeFile(String BearerToken, String user_id, String lid, int file_id, String title, int pos, Adapter_List_File_New.TYPE_FREE_FILE type, String file) {
        if(disposable.isDisposed())
        disposable.clear();
        // The wait state is per row: type and pos go to every callback of this request so the view
        // can find the same item again.
        courseView.showWait_freeFile(type,pos);
        retrofitApiInterface.freeFile(BearerToken,user_id,lid,type.name(),file_id,2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Favorite_Store>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Favorite_Store> ser_favorite_storeResponse) {
                courseView.removeWait_freeFile(type,pos);

                if (ser_favorite_storeResponse.code() == 200) {
                    courseView.response_freeFile(ser_favorite_storeResponse.body(),title,pos,type,file);
                } else if(ser_favorite_storeResponse.code()==401){
                    unauthorizedView.SetLogOut();
                }
                else {
                    courseView.onServerFailure_freeFile(ser_favorite_storeResponse.body(),type,pos);
                }
            }

            @Override
            public void onError(Throwable e) {
                courseView.removeWait_freeFile(type,pos);
                courseView.onFailure_freeFile(e.getMessage(),type,pos);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disposes every subscription in the shared composite. Cancelled requests deliver no further
     * callbacks, so any wait state shown for them is never removed by the presenter.
     */
    public void onDestroy() {
        disposable.dispose();
    }

    /**
     * Sends a progress update for one class. The fourth argument is always 0 from here.
     */
    public void setPercentFile(String BearerToken, String user_id, String class_id) {
        courseView.showWaitPercent();
        retrofitApiInterface.setPercentFile(BearerToken,user_id,class_id,0,2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Message_Store>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Message_Store> ser_message_storeResponse) {
                courseView.removeWaitPercent();

                if (ser_message_storeResponse.code() == 200) {
                    courseView.ResponsePercent(ser_message_storeResponse.body());
                } else if(ser_message_storeResponse.code()==401){
                    unauthorizedView.SetLogOut();
                }
                else {
                    courseView.onServerFailurePercent(ser_message_storeResponse.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                courseView.removeWaitPercent();
                courseView.onFailurePercent(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * set_favotite_class makes the same favorite_store call with the same arguments. The two
     * differ only in which view callbacks get the wait state and the result, which lets the view
     * tell the callers apart. pos is sent to the server here, unlike in freeFile.
     */
    public void set_favotite(String userIdmain,String id, String type, int pos, int state) {
        courseView.showWaitFav();
        retrofitApiInterface.favorite_store(userIdmain,id,type,pos,"",state,2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Favorite_Store>>() {
            @Override
            public void onSubscribe(Disposable d)            {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Favorite_Store> ser_favorite_storeResponse) {
                courseView.removeWaitFav();
                if (ser_favorite_storeResponse.code() == 200) {
                    courseView.Favorite_Store(ser_favorite_storeResponse.body());
                } else if(ser_favorite_storeResponse.code()==401){
                    unauthorizedView.SetLogOut();
                }
                else {
                    courseView.onServerFailureFav(ser_favorite_storeResponse.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                courseView.removeWaitFav();
                courseView.onFailureFav(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
  /**
   * Twin of set_favotite that reports through the Favclass callbacks. If both run at once, each
   * clears only its own wait state.
   */
  public void set_favotite_class(String userIdmain,String id, String type, int pos, int state) {
        courseView.showWaitFavclass();
        retrofitApiInterface.favorite_store(userIdmain,id,type,pos,"",state,2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Favorite_Store>>() {
            @Override
            public void onSubscribe(Disposable d)            {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Favorite_Store> ser_favorite_storeResponse) {
                courseView.removeWaitFavclass();
                if (ser_favorite_storeResponse.code() == 200) {
                    courseView.Favorite_Storeclass(ser_favorite_storeResponse.body());
                } else if(ser_favorite_storeResponse.code()==401){
                    unauthorizedView.SetLogOut();
                }
                else {
                    courseView.onServerFailureFavclass(ser_favorite_storeResponse.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                courseView.removeWaitFavclass();
                courseView.onFailureFavclass(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
