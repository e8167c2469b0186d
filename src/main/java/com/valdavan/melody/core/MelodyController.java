/*
 * Wraps each backend call of the app in one method that builds a request URL or JSON body, runs it
 * through a CommonAsyncTask and turns the reply into results for the calling screen. Replies from
 * the main service carry an integer Error, a Message and sometimes a Response object. When Error
 * equals ERRORCODE_NOERROR, Gson turns the reply into a model kept in a public field; otherwise
 * the message goes into errorMesg. The callback then calls invoke, which uses reflection to call
 * the context's public method named at construction and passes this controller, so that method
 * reads the fields. The location helpers store a country in shared preferences, and most content
 * queries read it back when they build their URLs.
 */
package com.valdavan.melody.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.valdavan.melody.MoviesListingActivity;
import com.valdavan.melody.model.ChannelSearchList;
import com.valdavan.melody.model.ChannelVideosList;
import com.valdavan.melody.model.ChannelsList;
import com.valdavan.melody.model.CollectionList;
import com.valdavan.melody.model.CurrentLocation;
import com.valdavan.melody.model.CurrentLocationData;
import com.valdavan.melody.model.FAQData;
import com.valdavan.melody.model.FeedBackResponse;
import com.valdavan.melody.model.Friend;
import com.valdavan.melody.model.FriendsList;
import com.valdavan.melody.model.GenreList;
import com.valdavan.melody.model.PrivacyPolicy;
import com.valdavan.melody.model.SeasonList;
import com.valdavan.melody.model.SingersList;
import com.valdavan.melody.model.UserDetails;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.service.CheckNetworkStatus;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.CommonAsyncTask;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one context and one callback name, and every result lands in its
 * public fields. A second request through the same instance therefore overwrites what the first
 * stored in a shared field; mVideoList, for example, is written by most of the list queries below.
 */
public class MelodyController {
    /**
     * The status value every callback treats as success. It is public static and not final, so
     * assigning it anywhere changes the success test for all instances at once.
     */
    public static int ERRORCODE_NOERROR = 0;
    private Context mContext;
    /**
     * Name of the context method that invoke looks up on every reply. It is set once in the
     * constructor, so every request made through this instance reports to the same method.
     */
    private String mMethodname;
    /**
     * Filled only by getFlvurl, from the FLVURL key of its reply.
     */
    public String mFLVURL;
    /**
     * Keys of the main service's reply: an integer status, a text message and, for login and
     * registration, a nested object that holds the user.
     */
    private String keyError = "Error";
    private String keyMessage = "Message";
    private String keyResponse = "Response";
    /**
     * Raw status of the last reply that stored it. Only resetForgotPassword, RegisterUser,
     * saveToWatchList and removeFromWatchList write it; every other call leaves the earlier value
     * in place.
     */
    public int Error;
    /**
     * Row index handed to removeFromWatchList and stored before the request, so the callback can
     * tell which list entry the reply concerns.
     */
    public int mPosition;
    /**
     * Server message, or geocoding status, from the last reply that set it. The success paths of
     * most methods do not touch it, so it can still hold a message from an earlier request.
     */
    public String errorMesg;
    /**
     * Series id handed to retrieveSeriesEpisodeswithSeasonId, stored before its request goes out
     * so the callback can read which series the episodes belong to.
     */
    public int mSeriesId;
    /**
     * Set true by a successful login or registration. Only RegisterUser sets it back to false, on
     * a failed reply; a failed login leaves it as it was.
     */
    public boolean mIsLoggedIn;
    /**
     * Written only by RegisterUser: true when the service accepted the account, false when it
     * returned a non-zero Error.
     */
    public boolean isUserRegister;
    public FAQData mFAQData;
    public FeedBackResponse feedBackResponse;
    public PrivacyPolicy privacyPolicy;
    public ChannelsList mChannelList;
    public ChannelVideosList mChannelVideosList;
    public ChannelSearchList mChannelSearchVideosList;
    public UserDetails mUserDetails;
    public Video mVideo;
    public VideoList mVideoList;
    /**
     * Full episode list of a series, filled by retrieveSeriesEpisodes. It is kept apart from
     * mVideoList, which retrieveSeriesEpisodeswithSeasonId fills, so a per-season list and the
     * complete list can be held side by side.
     */
    public VideoList mVideoListComplete;
    public CollectionList mCollectionList;
    public GenreList mGenreList;
    public SingersList mSingersList;
    public SeasonList mSeasonsList;

    /**
     * The context is both the Android context for the requests and the object whose method
     * receives the results. That method must be public and take one Object parameter; otherwise
     * every invoke throws NoSuchMethodException, which the callbacks catch and print.
     */
    public MelodyController(Context context, String methodname) {
        mContext = context;
        mMethodname = methodname;
    }

    // Login User into application
    public void LoginUser(String emailID, String password) {

        // Builds the login body. A JSONException is printed and the request still goes out with
        // whichever fields were added before it.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Email", emailID);
            jsonObj.put("Password", password);
            jsonObj.put("DeviceID", SharedPreferencesUtils.getDeviceId(mContext));
            jsonObj.put("isArb", AppUtility.isLocaleArabic(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL, the method name and the body string given to execute drive the request;
        // onPostExecute then receives the reply text, or null when there is none.
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // On success only the nested Response object is turned into UserDetails
                        // and the user is marked logged in. On failure only errorMesg is filled,
                        // and mIsLoggedIn keeps its earlier value.
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {

                            Gson gson = new Gson();
                            mUserDetails = gson.fromJson(jsonMainNode.getJSONObject(keyResponse).toString(), UserDetails.class);
                            mIsLoggedIn = true;
                            // invoke runs inside the try, so a missing callback method or an
                            // exception thrown by the callback is printed instead of propagated.
                            // The dialog is still dismissed afterwards.
                            invoke();
                        } else {
                            // The failure path still calls invoke, so the callback runs for both
                            // outcomes and must check mIsLoggedIn or errorMesg to tell them apart.
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, or lacks the Error key, lands here, and the
                        // callback is not called at all.
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    // Reached only when the reply is null and the task flagged a network error. A
                    // null reply without that flag reaches no callback and no alert.
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                // Runs on every path and after the callback, so the callback executes while the
                // task's progress dialog is still open.
                customProgressDialog.dismiss();
            }
        }.execute("https://api.mediahub.example/api/login/Authentication", "Post", jsonObj.toString());
    }

    // Logout User from application
    public void logoutUser() {
        // The only value sent on logout is the stored device id.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("DeviceID", SharedPreferencesUtils.getDeviceId(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {

                    try {
                        // The reply text is not parsed: any non-null reply counts, and the
                        // callback sees no new field values.
                        invoke();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    // Same network handling as the login: an alert only when the task reports a
                    // network error.
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/user/Logout", "Post", jsonObj.toString());
    }

    /**
     * Reports every parsed reply, success or failure, through Error and errorMesg together. The
     * callback has to inspect Error to know whether the reset mail was accepted.
     */
    public void resetForgotPassword(String strEmailID) {

        JSONObject jsonObj = new JSONObject();
        try {
            // The e-mail is sent as given, along with the locale flag from AppUtility.
            jsonObj.put("Email", strEmailID);
            jsonObj.put("isArb", AppUtility.isLocaleArabic(mContext));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // Both fields are read before invoke; if Message is missing, getString
                        // throws, and the callback is skipped even though Error was already
                        // stored.
                        Error = jsonMainNode.getInt(keyError);
                        errorMesg = jsonMainNode.getString(keyMessage);
                        invoke();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/user/ForgotPassword", "Post", jsonObj.toString());
    }

    /**
     * Sends the sign-up body and, on success, logs the user in with the returned details.
     * Password, facebook id and friends list are each optional, so the same method serves sign-ups
     * with and without a password.
     */
    public void RegisterUser(String emailID, String password, String firstname,
                             String lastname, String birthday, int gender, String strfacebookID,
                             FriendsList friendsList) {
        // Only JSONException is caught while the body is built; any other exception from the
        // friends loop leaves this method.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("FirstName", firstname);
            jsonObj.put("LastName", lastname);
            jsonObj.put("isArb", AppUtility.isLocaleArabic(mContext));
            jsonObj.put("Email", emailID);
            // Password and facebookId are added only when non-null, so a sign-up that passes just
            // a facebook id sends no Password key at all.
            if (password != null)
                jsonObj.put("Password", password);
            jsonObj.put("DateOfBirth", birthday);
            // Gender is sent as the integer the caller passes; birthday goes out as the string
            // given, with no format check here.
            jsonObj.put("Gender", gender);
            jsonObj.put("DeviceID", SharedPreferencesUtils.getDeviceId(mContext));

            if (strfacebookID != null)
                jsonObj.put("facebookId", strfacebookID);

            if (friendsList != null) {

                // Each friend becomes an object of UserID, FriendID and FriendName, and UserID is
                // the caller's facebook id in every entry. Two friends give an array of two such
                // objects. friendsList.data must be non-null whenever friendsList is.
                JSONArray friendJsonArray = new JSONArray();
                for (Friend friendItem : friendsList.data) {
                    JSONObject friendJsonObj = new JSONObject();
                    friendJsonObj.put("UserID", strfacebookID);
                    friendJsonObj.put("FriendID", friendItem.id);
                    friendJsonObj.put("FriendName", friendItem.name);

                    friendJsonArray.put(friendJsonObj);
                }
                // The array is attached only when a friends list was passed; without one the body
                // has no FacebookFriends key.
                jsonObj.put("FacebookFriends", friendJsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // Error is stored before the branch, so the callback sees the raw status
                        // on both paths.
                        Error = jsonMainNode.getInt(keyError);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            // On success errorMesg also receives the server's message, so the
                            // callback can show it as a confirmation.
                            errorMesg = jsonMainNode.getString(keyMessage);
                            Gson gson = new Gson();
                            mUserDetails = gson.fromJson(jsonMainNode.getJSONObject(keyResponse).toString(), UserDetails.class);

                            // Registration counts as a login: both flags turn true together, and
                            // mUserDetails holds the nested Response object.
                            isUserRegister = true;
                            mIsLoggedIn = true;
                            invoke();

                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            // A failed registration sets both flags false, unlike a failed login,
                            // which leaves mIsLoggedIn untouched.
                            isUserRegister = false;
                            mIsLoggedIn = false;
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("https://api.mediahub.example/api/user/SaveUser", "Post", jsonObj.toString());
    }

    /**
     * Passes false as the task's second argument, unlike the user actions above. The whole reply,
     * status and message included, is handed to Gson for PrivacyPolicy. The locale flag is
     * concatenated as true or false.
     */
    public void retrievePrivacyPolicy() {
        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The model is built from the full reply text rather than a nested
                            // object, so PrivacyPolicy must map the top-level keys.
                            privacyPolicy = gson.fromJson(result, PrivacyPolicy.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {
                    // With false passed to the task, the network alert and the dismiss call still
                    // run the same way as in the other methods.
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();

            }
        }.execute("http://api.mediahub.example/api/Information/GetCompanyInformation?isArb=" + AppUtility.isLocaleArabic(mContext), "Get", null);
    }

    /**
     * Fetches the question list with no parameters. Like the privacy policy, it passes false to
     * the task and turns the full reply into FAQData.
     */
    public void retrieveFAQs() {
        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // mFAQData is replaced only on success; a failed reply leaves the
                            // previous data in place.
                            mFAQData = gson.fromJson(result, FAQData.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();

            }
        }.execute("http://api.mediahub.example/api/FAQ/GetAllQuestions", "Get", null);
    }

    /**
     * uid, subject and mesg become UserId, Subject and Content in the body. On success the full
     * reply is stored as feedBackResponse.
     */
    public void retrieveFeedBackResponse(final int uid, final String subject,final String mesg) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserId", uid);
            jsonObj.put("Subject", subject);
            jsonObj.put("Content", mesg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The callback must tell success from failure by whether
                            // feedBackResponse or errorMesg changed, because Error is not stored
                            // here.
                            feedBackResponse = gson.fromJson(result, FeedBackResponse.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/Feedback/Save", "Post", jsonObj.toString());

    }

    /**
     * A search key as a URL query value, so keys with spaces or Arabic letters can be sent.
     */
    private static String encodeForUrl(String key) {
        // Gives back the encoded text; the empty start value is returned only if the encoder
        // throws.
        String strURLEncoded = "";
        try {
            // URLEncoder turns a space into a plus sign and reserved characters into percent
            // triples, so "rock & roll" becomes "rock+%26+roll". UTF-8 is a charset every Java
            // platform must support.
            strURLEncoded = URLEncoder.encode(key, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return strURLEncoded;
    }

    /**
     * An empty filter fetches the featured list into mVideoList. A non-empty one is a search whose
     * reply is read as ChannelSearchList into mChannelSearchVideosList. The country is read from
     * shared preferences at call time and sent unencoded.
     */
    public void retrieveLiveNowFeaturedVideos(final String filterStr) {

        // Encoded before the task is built, so the URL passed to execute is fixed when this method
        // returns.
        String strURLEncoded = encodeForUrl(filterStr);

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {

                            Gson gson = new Gson();
                            // filterStr must not be null, because equals is called on it here. It
                            // picks the model: "" gives VideoList into mVideoList, while "news"
                            // gives ChannelSearchList into mChannelSearchVideosList.
                            if (filterStr.equals(""))
                                mVideoList = gson.fromJson(result, VideoList.class);
                            else
                                mChannelSearchVideosList = gson.fromJson(result, ChannelSearchList.class);
                            // One invoke serves both branches, so the callback has to remember
                            // which filter it passed to know which field to read.
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);

                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/livenow/GetFeaturedMovies?searchKeyword=" + strURLEncoded + "&Country=" + SharedPreferencesUtils.getCurrentLocation(mContext), "Get", null);

    }

    /**
     * Same two-way choice as retrieveLiveNowFeaturedVideos, aimed at the live-movies endpoint. The
     * same searchKeyword and Country query keys are built from the encoded filter and the stored
     * location.
     */
    public void retrieveLiveMovies(final String filterStr) {

        String strURLEncoded = encodeForUrl(filterStr);

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // An empty filter means the plain list; any other text means the reply
                            // is read as channel search results.
                            if (filterStr.equals(""))
                                mVideoList = gson.fromJson(result, VideoList.class);
                            else
                                mChannelSearchVideosList = gson.fromJson(result, ChannelSearchList.class);

                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/LiveNow/GetLiveMovies?searchKeyword=" + strURLEncoded + "&Country=" + SharedPreferencesUtils.getCurrentLocation(mContext), "Get", null);
    }

    /**
     * Unlike the live searches, always stores its reply in mVideoList, whatever the key. With the
     * name "ab", no Arabic locale and a stored country "X", the query ends
     * movieStartString=ab&isArb=false&country=X.
     */
    public void getVODMoviesSearch(String movieName) {
        String strURLEncoded = encodeForUrl(movieName);

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The whole reply becomes the VideoList; the search term is not kept
                            // anywhere on the controller.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/VOD/SearchMovies?movieStartString=%s&isArb=%s&country=%s", strURLEncoded, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Uses the new.api host and sends only the stored country, so the featured list depends on
     * what the location helpers last saved.
     */
    public void retrieveVODFeaturedVideos() {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Overwrites mVideoList, which most list queries on this controller
                            // share.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://new.api.mediahub.example/api/VOD/GetFeaturedMoviesNew?country=" + SharedPreferencesUtils.getCurrentLocation(mContext), "Get", null);

    }

    /**
     * channelName is put into the query as given, without encodeForUrl, so the caller must pass
     * text that is already valid in a URL. The reply fills mChannelVideosList.
     */
    public void retrieveChannelUpcomingVideos(final String channelName) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {

                            Gson gson = new Gson();
                            // Only this method writes mChannelVideosList.
                            mChannelVideosList = gson.fromJson(result, ChannelVideosList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Channel/GetUpcomingVideos?channelName=%s&country=%s", channelName, SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * The key is encoded before formatting, and isArb is always false in this URL whatever the
     * device locale. Results go to mChannelSearchVideosList, the same field the live searches
     * fill.
     */
    public void retrieveChannelLiveNowSearchResults(final String searchKey) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {

                            Gson gson = new Gson();
                            // Always read as ChannelSearchList, unlike the live searches, which
                            // choose the model by the filter.
                            mChannelSearchVideosList = gson.fromJson(result, ChannelSearchList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Channel/ChannelSearch?channelName=%s&isArb=false", encodeForUrl(searchKey)), "Get", null);

    }

    /**
     * Passes false to the task, like the other background lookups, and keeps the full reply as
     * mChannelList. The query carries only the stored country.
     */
    public void retrieveChannels() {
        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // mChannelList is written only here, so a failure leaves the last list
                            // in place.
                            mChannelList = gson.fromJson(result, ChannelsList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/Channel/GetAllChannels?country=" + SharedPreferencesUtils.getCurrentLocation(mContext), "Get", null);

    }

    public void retrieveAllMovies() {

        // The context must be a MoviesListingActivity, or the cast throws ClassCastException here,
        // before any request is made.
        MoviesListingActivity activity = (MoviesListingActivity) mContext;
        // nPlay is read once, when the URL is built. Changing it on the activity later does not
        // affect a request already sent.
        final int nPlay = activity.nPlay;


        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // With nPlay 1, no Arabic locale and a stored country "X", the request
                            // ends isPlay=1&isArb=false&country=X; %s prints the int in decimal.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://new.api.mediahub.example/api/Movies/AllMoviesNew?isPlay=%s&isArb=%s&country=%s", nPlay, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Reads nPlay from the activity the same way as retrieveAllMovies, but sends no locale flag;
     * only isPlay and country are in the query.
     */
    public void retrieveFeaturedMovies() {

        // Same cast precondition as retrieveAllMovies: the context must be the listing activity.
        MoviesListingActivity activity = (MoviesListingActivity) mContext;
        final int nPlay = activity.nPlay;

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The featured list shares mVideoList with every other movie list on
                            // this controller.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://new.api.mediahub.example/api/Movies/GetFeaturedMoviesNew?isPlay=%s&country=%s", nPlay, SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * Picks the collection endpoint by the activity's nPlay. The reply fills mCollectionList,
     * which retrieveVODCollections also writes.
     */
    public void retrieveMoviesCollection() {
        // Default endpoint, used for every nPlay value other than 1.
        String strUrl = "http://api.mediahub.example/api/Movies/GetCollection";

        MoviesListingActivity activity = (MoviesListingActivity) mContext;
        final int nPlay = activity.nPlay;

        // Only nPlay equal to 1 switches to the plays collection on the new.api host; with nPlay 0
        // the request stays on GetCollection.
        if (nPlay == 1) {
            strUrl = "http://new.api.mediahub.example/api/Movies/GetCollectionPlays";
        }

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The full reply is turned into CollectionList, the same model
                            // retrieveVODCollections uses.
                            mCollectionList = gson.fromJson(result, CollectionList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(strUrl, "Get", null);
    }

    /**
     * Genre list for the listing activity; nPlay and the locale flag are both in the query.
     * mGenreList is shared with the music and series genre calls, so the last of those to answer
     * wins.
     */
    public void retrieveMoviesGenre() {

        // The cast ties this method to the listing activity, like the other nPlay-based calls.
        MoviesListingActivity activity = (MoviesListingActivity) mContext;
        final int nPlay = activity.nPlay;

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The genre model is replaced only on success; errorMesg keeps any
                            // older text here.
                            mGenreList = gson.fromJson(result, GenreList.class);

                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/movies/GetGenre?isPlay=%s&isArb=%s&country=%s", nPlay, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Movies of one genre for the listing activity. The query keys are isPlay, GenereId, isArb and
     * country, in that order, on the new.api host.
     */
    public void retrieveMoviesByGenre(final int genreId) {

        // The context must again be the listing activity, so this call cannot be made from any
        // other screen.
        MoviesListingActivity activity = (MoviesListingActivity) mContext;
        final int nPlay = activity.nPlay;

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://new.api.mediahub.example/api/Geners/GenreMoviesNew?isPlay=%s&GenereId=%s&isArb=%s&country=%s", nPlay, genreId, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Needs no particular activity type. It asks the older GenreMovies endpoint, with no isPlay
     * value, and stores the reply in mVideoList.
     */
    public void retrieveMusicsByGenre(int genreId) {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The result shares mVideoList with the movie and series lists.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Geners/GenreMovies?GenereId=%s&isArb=%s&country=%s", genreId, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Asks the same collection endpoint, with the same query, as retrieveVideosByCollection and
     * also stores into mVideoList. The collection id is formatted as a decimal int.
     */
    public void retrieveMoviesByCollection(int colletionId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Success only swaps mVideoList; the collection id itself is not kept.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Collection/CollectionMovies?collectionId=%s&country=%s", colletionId, SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Fetches one movie by id for the stored user id, and the full reply becomes mVideo.
     * retrieveSeriesDetail writes the same field.
     */
    public void retrieveVideoDetails(int vodVideoId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The callback reads mVideo, so a series detail that arrives later
                            // would replace this movie.
                            mVideo = gson.fromJson(result, Video.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Movies/GetMoviesById?movieId=%s&userid=%s", vodVideoId, SharedPreferencesUtils.getUserId(mContext)), "Get", null);

    }

    /**
     * The user id comes from shared preferences and is concatenated unencoded. The reply becomes
     * mVideo, the same field the detail calls fill.
     */
    public void retrieveLastPlayedVideo() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The last-viewed movie shares mVideo with the movie and series detail
                            // calls.
                            mVideo = gson.fromJson(result, Video.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/LastViewed/GetLastViewedMovie?userId=" + SharedPreferencesUtils.getUserId(mContext), "Get", null);
    }

    /**
     * Watchlist of the stored user, with the locale flag, into mVideoList. After
     * removeFromWatchList the callback can use mPosition to update the list it got here.
     */
    public void retrieveWatchlist() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Replaces the whole list; it is not merged with any earlier list.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/WatchList/GetWatchListMovies?userId=%s&isArb=%s", SharedPreferencesUtils.getUserId(mContext), AppUtility.isLocaleArabic(mContext)), "Get", null);

    }

    /**
     * Featured music for the stored country, parsed as a VideoList like the movie lists.
     */
    public void retrieveFeaturedMusic() {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Music, movies and series all share mVideoList on one controller.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/music/GetFeaturedMovies?country=%s", SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Takes no parameters at all, not even the locale or the country, and fills mSingersList.
     */
    public void retrieveSingers() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {

                            Gson gson = new Gson();
                            // mSingersList is written only here.
                            mSingersList = gson.fromJson(result, SingersList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/music/GetSingers", "Get", null);
    }

    /**
     * All music videos for the locale flag and the stored country, into mVideoList.
     */
    public void retrieveAllMusic() {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The callback gets the full list in one reply; this method does no
                            // paging.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/music/GetMusicVideos?isArb=%s&country=%s", AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * The singer id is an int concatenated into the query, so it needs no encoding. The reply
     * lands in mVideoList.
     */
    public void retrieveVideosBySinger(int singerId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Replaces mVideoList with the singer's videos.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();

            }
        }.execute("http://api.mediahub.example/api/Artist/ArtistMovies?ArtistId=" + singerId, "Get", null);

    }

    /**
     * Music genres into mGenreList. The field is shared with the movie and series genre calls, so
     * it holds whichever reply came last.
     */
    public void retrieveMusicGenre() {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Parsed from the full reply, like the other genre lists.
                            mGenreList = gson.fromJson(result, GenreList.class);

                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/music/GetGenre?isArb=%s&country=%s", AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * All series for the locale flag and the stored country, parsed as a VideoList.
     */
    public void retrieveAllSeries() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Series entries share mVideoList with the movie and music lists.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Series/AllSeries?isArb=%s&country=%s", AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);
    }

    /**
     * Seasons of one series for the stored user, into mSeasonsList, the only field this method
     * writes.
     */
    public void retrieveSeasons(int seriesId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // mSeasonsList is written only here.
                            mSeasonsList = gson.fromJson(result, SeasonList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Series/GetSeriesSeasons?seriesId=%s&userId=%s", seriesId, SharedPreferencesUtils.getUserId(mContext)), "Get", null);
    }

    /**
     * Episodes of one season, into mVideoList. The series id is stored first so the callback can
     * read which series the list belongs to.
     */
    public void retrieveSeriesEpisodeswithSeasonId(int seriesId, int seasonId) {
        // Set before the request, so mSeriesId changes even if the reply never arrives or fails.
        mSeriesId = seriesId;

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {

                // String.valueOf makes a null reply print as the text "null", so this log line
                // runs on every path.
                Log.d("postResult", String.valueOf(result));
                if (result != null) {
                    // The second log runs only for non-null replies and writes the full JSON text.
                    Log.d("Result json", result);

                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();

            }
        }.execute(String.format("http://api.mediahub.example/api/Series/GetSeriesEpisodes?seriesId=%s&seasonId=%s&userId=%s", seriesId, seasonId, SharedPreferencesUtils.getUserId(mContext)), "Get", null);

    }

    /**
     * Same endpoint as the per-season call but without seasonId, so it asks for every episode. The
     * list goes to mVideoListComplete, leaving mVideoList alone.
     */
    public void retrieveSeriesEpisodes(int seriesId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Written here only, so a season list already in mVideoList stays
                            // intact.
                            mVideoListComplete = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Series/GetSeriesEpisodes?seriesId=%s&userId=%s", seriesId, SharedPreferencesUtils.getUserId(mContext)), "Get", null);

    }

    /**
     * Series detail by id, without the user id, into mVideo, which retrieveVideoDetails and
     * retrieveLastPlayedVideo also fill.
     */
    public void retrieveSeriesDetail(int seriesId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The series shares mVideo with the movie detail calls.
                            mVideo = gson.fromJson(result, Video.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Series/GetSeriesById?seriesId=%s", seriesId), "Get", null);

    }

    /**
     * Featured episodes for the stored country, into mVideoList.
     */
    public void retrieveSeriesFeaturedEpisodes() {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Parsed as a VideoList, like the other episode lists.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/series/GetFeaturedEpisodes?country=%s", SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * Series genres into mGenreList, with the locale flag and the stored country.
     */
    public void retrieveSeriesGenre() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Shares mGenreList with the movie and music genre calls.
                            mGenreList = gson.fromJson(result, GenreList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/series/GetGenre?isArb=%s&country=%s", AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * Series of one genre from the GenreSeries endpoint. The query keys are GenereId, isArb and
     * country, and the reply lands in mVideoList.
     */
    public void retrieveSeriesByGenre(int genreId) {

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Replaces mVideoList with the series of that genre.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Geners/GenreSeries?GenereId=%s&isArb=%s&country=%s", genreId, AppUtility.isLocaleArabic(mContext), SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * Fixed URL with no country or locale. The reply fills mCollectionList, the same field
     * retrieveMoviesCollection writes.
     */
    public void retrieveVODCollections() {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // The last collection call to answer decides what mCollectionList
                            // holds.
                            mCollectionList = gson.fromJson(result, CollectionList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/VOD/GetCollection", "Get", null);

    }

    /**
     * Same request as retrieveMoviesByCollection: the collection id and the stored country into
     * mVideoList.
     */
    public void retrieveVideosByCollection(int colletionId) {
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            Gson gson = new Gson();
                            // Replaces mVideoList with the collection's entries.
                            mVideoList = gson.fromJson(result, VideoList.class);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute(String.format("http://api.mediahub.example/api/Collection/CollectionMovies?collectionId=%s&country=%s", colletionId, SharedPreferencesUtils.getCurrentLocation(mContext)), "Get", null);

    }

    /**
     * Adds a movie to the stored user's watchlist. Both outcomes set Error and errorMesg and then
     * call invoke, so the callback decides by Error.
     */
    public void saveToWatchList(int movieid) {

        JSONObject jsonObj = new JSONObject();
        try {
            // The user id comes from shared preferences, so it must be stored before this call.
            jsonObj.put("userId", SharedPreferencesUtils.getUserId(mContext));
            jsonObj.put("movieid", movieid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        Error = jsonMainNode.getInt(keyError);
                        // Both branches do the same thing; the outcome is carried only by Error,
                        // stored just above.
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/WatchList/Save", "Post", jsonObj.toString());

    }

    /**
     * Same body as saveToWatchList, sent to the delete endpoint. The list position is stored on
     * the controller so the callback can drop that row.
     */
    public void removeFromWatchList(int movieid, int position) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", SharedPreferencesUtils.getUserId(mContext));
            jsonObj.put("movieid", movieid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stored before the task starts, so the value is in place whatever the reply.
        mPosition = position;

        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        Error = jsonMainNode.getInt(keyError);
                        // As in saveToWatchList, both branches store the message and invoke, so
                        // only Error tells them apart.
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);
                            invoke();
                        }
                    } catch (Exception e) {
                        // Besides the stack trace, the exception is also logged at info level
                        // under the tag "issue".
                        Log.i("issue", e.toString());
                        e.printStackTrace();
                    }

                } else if (networkerror) {

                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }

                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/WatchList/Delete", "Post", jsonObj.toString());

    }

    /**
     * Records the movie as recently viewed. No branch calls invoke, so the context is not told the
     * outcome; only errorMesg changes.
     */
    public void saveRecentlyViewedMovie(int movieid) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", SharedPreferencesUtils.getUserId(mContext));
            jsonObj.put("movieid", movieid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonAsyncTask(mContext, true) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // Both outcomes just copy the message into errorMesg, where a later reader
                        // can find it.
                        if (jsonMainNode.getInt(keyError) == ERRORCODE_NOERROR) {
                            errorMesg = jsonMainNode.getString(keyMessage);
                        } else {
                            errorMesg = jsonMainNode.getString(keyMessage);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (networkerror) {
                    CheckNetworkStatus.getInstance(mContext).ShowNetworkAlertDialog();
                }
                customProgressDialog.dismiss();
            }
        }.execute("http://api.mediahub.example/api/LastViewed/SaveRecentMovie", "Post", jsonObj.toString());
    }

    /**
     * Reverse-geocodes a coordinate with the Google Geocoding API and stores a country name in
     * shared preferences. Latitude and longitude go into the query as given, and the callback
     * never calls invoke or dismisses a dialog.
     */
    public void getCurrentLocationData(String sLatitude, String sLongitude) {
        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // This service reports success through a status string, not the Error
                        // integer, so the check compares that string with "OK", ignoring case.
                        if (jsonMainNode.getString("status").equalsIgnoreCase("OK")) {
                            Gson gson = new Gson();
                            CurrentLocationData currentLocationData = gson.fromJson(result, CurrentLocationData.class);
                            // Every result whose types list contains "country" overwrites the
                            // stored location, so when several match, the last one in the array is
                            // kept.
                            for (CurrentLocation location : currentLocationData.results) {
                                if (location.types.contains("country")) {

                                    // The formatted address is stored as the country value, which
                                    // the content queries then send as their country parameter.
                                    SharedPreferencesUtils.setCurrentLocation(mContext, location.formatted_address);
                                }
                            }
                        } else {
                            // Any other status, such as an empty result, is copied into errorMesg,
                            // and the stored location is left unchanged.
                            errorMesg = jsonMainNode.getString("status");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute(String.format("https://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s", sLatitude, sLongitude), "Get", null);
    }

    /**
     * Looks up the device's country from its public IP address through ip-api.com and stores it as
     * the current location. Nothing is invoked, and no dialog is dismissed.
     */
    public void getCurrentLocationFromIP() {

        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // getString throws when the key is missing; the exception is caught below
                        // and the stored location is left unchanged.
                        String country = jsonMainNode.getString("country");
                        if (country != null) {
                            // Content queries read this value when they build their URLs, so only
                            // requests made after this reply use the new country.
                            SharedPreferencesUtils.setCurrentLocation(mContext, country);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute("http://ip-api.com/json", "Get", null);

    }

    /**
     * Looks up the FLV URL of one video by id with the Brightcove media API and stores it in
     * mFLVURL. The id is appended to the URL as given.
     */
    public void getFlvurl(String videoId) {
        new CommonAsyncTask(mContext, false) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(result);
                        // A missing FLVURL key throws before invoke, so the callback then never
                        // runs.
                        mFLVURL = jsonMainNode.getString("FLVURL");
                        invoke();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute("https://api.brightcove.com/services/library?command=find_video_by_id&token=YOUR_BRIGHTCOVE_TOKEN&output=json&media_delivery=http&video_fields=FLVURL&video_id=" + videoId, "Get", null);
    }

    // Calls the context's public method named mMethodname, passing this controller as its argument
    public void invoke(Object... args) throws InvocationTargetException,
            IllegalAccessException, NoSuchMethodException {
        // Logs the callback name before the lookup, so a failed lookup can be traced in the log.
        Log.d("Invoke", "invoke>>>" + mMethodname);

        // getMethod matches only a public method, inherited ones included, whose single parameter
        // is declared as Object; a method that takes the activity's own type would not be found.
        final Class[] parameterTypes = {Object.class};

        Log.e("", "====> " + parameterTypes.length);

        // Throws NoSuchMethodException when the name or the parameter type does not match. Every
        // caller wraps invoke in a try, so such a failure is printed and skipped.
        Method method = mContext.getClass().getMethod(mMethodname, parameterTypes);
        // The controller itself is the single argument passed. An exception thrown inside the
        // target method comes back wrapped in InvocationTargetException.
        method.invoke(mContext, this);

    }


}
