/*
 * Builds one OkHttpUtils request for each server operation on users, devices, rooms, scenes,
 * schedules, shares and feedback. Each request joins serverUrl() with a fixed path and attaches
 * named fields. The class holds no fields, so any instance behaves the same and the methods can be
 * called in any order. The only input they share is the server.url system property, which
 * serverUrl() reads on every call. No method here executes its request: each returns an unsent
 * RequestCall for the caller to run. Every method except listShares starts from post(), and only
 * uploadAvatar attaches a file.
 */
package com.galnevel.com.Intelligence.api;

import android.support.annotation.Nullable;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

/**
 * Api请求
 */

public class ApiRequests {

    /**
     * 服务器地址: the system property server.url, else the address the app was built for.
     */
    public static String serverUrl() {
        // The property is read on each call, not cached, so setting server.url before a request is
        // built changes the address of that request and every later one. Each path is appended
        // starting with "/", so a property value that ends in a slash gives "//v1/..." in every
        // address.
        return System.getProperty("server.url", "https://203.0.113.10:3100");
    }

    /**
     * 验证码
     */
    public RequestCall sendVerifyCode(String phone) {

        // Each method starts from OkHttpUtils.post() with a full address, adds named fields in the
        // order written, and returns the RequestCall from the final build(). Every address starts
        // from serverUrl().
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/getVerifyCode")
                .addParams("phone", phone)
                .build();
    }

    /**
     * 登录
     *
     * @param phone 账号
     */
    public RequestCall login(String phone, String pwd) {

        // pwd goes into the form exactly as passed, and nothing in this class transforms it.
        // register and resetPassword send it under the same pwd field name.
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/login")
                .addParams("phone", phone)
                .addParams("pwd", pwd)
                .build();

    }

    /**
     * 上传头像
     */
    public RequestCall uploadAvatar(String userId, String fileName, File file) {


        // Unlike the other fields, the file goes in through addFile(), together with
        // fileName.
        return OkHttpUtils.post()
                .url(serverUrl() + "/v1/user/uploadAvatar")
                .addParams("userId", userId)
                .addFile("file", fileName, file)
                .build();

    }

    /**
     * 绑定手机号
     */
    public RequestCall bindUserInfo(String userId, String phone, String verifyCode) {

        // verifyCode uses the same field name here as in register and resetPassword.
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/bindUserInfo")
                .addParams("userId", userId)
                .addParams("phone", phone)
                .addParams("verifyCode", verifyCode)
                .build();
    }

    /**
     * 创建设备
     */
    public RequestCall createDevice(String userId, String mac, String name, int powerRate, String type, String roomId, String brand, String modelName) {
        // powerRate is the only int parameter in the class, and String.valueOf turns 1500 into
        // "1500" because addParams takes strings. The key MAC is upper-case here and in
        // editDevice, while the four control methods send a lower-case mac.
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/create")
                .addParams("userId", userId)
                .addParams("MAC", mac)
                .addParams("name", name)


                .addParams("powerRate", String.valueOf(powerRate))

                .addParams("type", type)
                .addParams("roomId", roomId)
                .addParams("brand", brand)
                .addParams("modelName", modelName)
                .build();
    }

    /**
     * 更改网名
     *
     * @param userId      id
     * @param name        名字
     * @param avatar      头像
     * @param wechatToken 微信token(微信登陆)
     */
    public RequestCall editProfile(String userId, String name, String avatar, String wechatToken) {
        // All four fields are added on every call, and this method skips none of them.
        // updateProfileEmail posts to this same path with name and email in place of avatar and
        // wechatToken.
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/editProfile")
                .addParams("userId", userId)
                .addParams("name", name)
                .addParams("avatar", avatar)
                .addParams("wechatToken", wechatToken)
                .build();

    }

    /**
     * 修改设备
     */
    public RequestCall editDevice(String userId, String mac, String name, String powerRate, String type, String room, String id, String brand, String modelName) {
        // Unlike createDevice, this takes powerRate already as a String. It sends the room under
        // the key room, where createDevice and moveDeviceToRoom use roomId.
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/edit")
                .addParams("userId", userId)
                .addParams("MAC", mac)
                .addParams("name", name)
                .addParams("powerRate", powerRate)
                .addParams("type", type)
                .addParams("room", room)
                .addParams("id", id)
                .addParams("brand", brand)
                .addParams("modelName", modelName)
                .build();
    }

    /**
     * 微信登录
     */
    public RequestCall thirdPartyLogin(String wechatToken) {
        // Only wechatToken comes from the caller; type is always the fixed literal "wechat".
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/thirdPartyLogin")
                .addParams("wechatToken", wechatToken)
                .addParams("type", "wechat")
                .build();
    }


    /**
     * 验证验证码
     */
    public RequestCall checkVerifyCode(String phone, String check) {

        // Posts to the same path as sendVerifyCode, adding a check field next to phone.
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/getVerifyCode")
                .addParams("phone", phone)
                .addParams("check", check)
                .build();
    }

    /**
     * 注册
     *
     * @param phone      phone
     * @param verifyCode 验证码
     * @param pwd        密码
     */
    public RequestCall register(String phone, String verifyCode, String pwd) {

        // Sends the same three field names as resetPassword; only the path differs.
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/reg")
                .addParams("phone", phone)
                .addParams("verifyCode", verifyCode)
                .addParams("pwd", pwd)
                .build();

    }

    /**
     * 修改定时任务
     * id：定时任务id
     * userId:用户id
     * cron：时间
     * tasks：任务
     */
    public RequestCall editSchedule(String userId, String cron, String tasks, String id) {
        // Sends the same fields as createSchedule plus id. cron and tasks pass through as strings
        // the caller has already formatted, and this method neither parses nor checks them.
        return OkHttpUtils.post().url(serverUrl() + "/v1/schedule/edit")
                .addParams("userId", userId)
                .addParams("cron", cron)
                .addParams("tasks", tasks)
                .addParams("id", id)
                .build();

    }

    /***
     * 未绑定设备列表
     */
    public RequestCall listUnboundDevices(String userId) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/listWithUnbind")
                .addParams("userId", userId)
                .build();
    }

    /***
     * 删除设备
     */
    public RequestCall deleteDevice(String userId, String id) {
        // deleteDevice, deleteRoom and deleteSchedule all send the pair userId and id, and only
        // the path tells them apart. Passing a room id to deleteDevice therefore still builds a
        // request without error.
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/delete")
                .addParams("userId", userId)
                .addParams("id", id)
                .build();
    }

    /**
     * 重置密码
     *
     * @param phone      phone
     * @param verifyCode 验证码
     * @param pwd        密码
     */
    public RequestCall resetPassword(String phone, String verifyCode, String pwd) {

        return OkHttpUtils.post().url(serverUrl() + "/v1/user/resetPwd")
                .addParams("phone", phone)
                .addParams("verifyCode", verifyCode)
                .addParams("pwd", pwd)
                .build();


    }

    /**
     * 获取情景列表
     *
     * @param userId 用户
     */
    public RequestCall listScenes(String userId) {

        // listScenes, listRooms, listUnboundDevices and listShares each send userId as their only
        // field.
        return OkHttpUtils.post().url(serverUrl() + "/v1/scene/list")
                .addParams("userId", userId)
                .build();

    }

    /**
     * 删除情景
     *
     * @param userId  用户
     * @param sceneId 情景id
     */
    public RequestCall deleteScene(String userId, String sceneId) {

        // The scene requests name their field sceneId, not the id used by the device, room and
        // schedule requests.
        return OkHttpUtils.post().url(serverUrl() + "/v1/scene/delete")
                .addParams("userId", userId)
                .addParams("sceneId", sceneId)
                .build();
    }

    /**
     * 修改用户信息（邮箱，名字）
     *
     * @param userId 必填
     * @param name   选填
     * @param email  选填
     */
    public RequestCall updateProfileEmail(String userId, @Nullable String name, @Nullable String email) {
        // name and email are marked @Nullable as optional. They reach addParams() unchanged, so how an
        // absent value is sent depends on addParams().
        return OkHttpUtils.post().url(serverUrl() + "/v1/user/editProfile")
                .addParams("userId", userId)
                .addParams("name", name)
                .addParams("email", email)
                .build();
    }


    /**
     * 列出房间列表
     */
    public RequestCall listRooms(String userId) {

        return OkHttpUtils.post().url(serverUrl() + "/v1/room/list")
                .addParams("userId", userId)
                .build();
    }

    /**
     * 应用情景模式
     *
     * @param userId  User
     * @param sceneId id
     */
    public RequestCall processScene(String userId, String sceneId) {
        // Sends the same field pair as deleteScene, so swapping the two calls still builds without
        // error; only the path differs.
        return OkHttpUtils.post().url(serverUrl() + "/v1/scene/process")
                .addParams("userId", userId)
                .addParams("sceneId", sceneId)
                .build();

    }

    /**
     * 修改设备所属房间
     */
    public RequestCall moveDeviceToRoom(String userId, String id, String roomId) {
        // Here the device is keyed by id and the target room by roomId, which matches createDevice
        // rather than editDevice's room key.
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/updateDeviceRoomId")
                .addParams("userId", userId)
                .addParams("id", id)
                .addParams("roomId", roomId)
                .build();
    }

    /**
     * 列出所有共享
     */
    public RequestCall listShares(String userId) {
        // This is the only request here that starts from get() rather than post().
        return OkHttpUtils.get().url(serverUrl() + "/v1/share/list")
                .addParams("userId", userId)
                .build();
    }

    /**
     * 创建房间
     */
    public RequestCall createRoom(String name, String userId) {

        // In this method and in createScene, name comes before userId, and the fields are added in
        // the order of the parameters.
        return OkHttpUtils.post().url(serverUrl() + "/v1/room/create")
                .addParams("name", name)
                .addParams("userId", userId)
                .build();
    }

    /**
     * 创建情景
     */
    public RequestCall createScene(String name, String userId, String settings) {
        // settings is passed as a ready-made string. bulkUpdateSceneDevices sends a settings field
        // of the same name for an existing scene.
        return OkHttpUtils.post().url(serverUrl() + "/v1/scene/create")
                .addParams("name", name)
                .addParams("userId", userId)
                .addParams("settings", settings)
                .build();
    }

    /**
     * 删除房间
     */
    public RequestCall deleteRoom(String userId, String id) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/room/delete")
                .addParams("userId", userId)
                .addParams("id", id)
                .build();
    }

    /**
     * 批量更新情景下的设备
     */
    public RequestCall bulkUpdateSceneDevices(String sceneId, String userId, String settings) {
        // Like createScene, but with sceneId in place of name.
        return OkHttpUtils.post().url(serverUrl() + "/v1/sceneDevice/bulkUpdate")
                .addParams("sceneId", sceneId)
                .addParams("userId", userId)
                .addParams("settings", settings)
                .build();
    }

    /**
     * 反馈
     */
    public RequestCall createFeedback(String userId, String content) {
        // content is sent as given, with no length or emptiness check in this method.
        return OkHttpUtils.post().url(serverUrl() + "/v1/feedback/create")
                .addParams("userId", userId)
                .addParams("content", content)
                .build();
    }

    /**
     * 控制空调
     */
    public RequestCall controlAirConditioner(String userId, String mac, String setting) {
        // controlAirConditioner, controlFloorHeating, controlLight and controlDimmer all send
        // userId, mac and setting, and only the path picks the device kind. A setting string
        // passed to the wrong one of these methods is sent unchanged.
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/controlAC")
                .addParams("userId", userId)
                .addParams("mac", mac)
                .addParams("setting", setting)
                .build();
    }

    /**
     * 获取共享用户信息
     */
    public RequestCall getShareUserInfo(String phone, String userId) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/share/getShareUserInfo")
                .addParams("phone", phone)
                .addParams("userId", userId)
                .build();
    }

    /**
     * 控制地暖
     */
    public RequestCall controlFloorHeating(String userId, String mac, String setting) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/controlFloorHeat")
                .addParams("userId", userId)
                .addParams("mac", mac)
                .addParams("setting", setting)
                .build();
    }

    /**
     * 新建共享
     *
     * @param shareUserId 共享UserId
     */
    public RequestCall inviteShare(String userId, String shareUserId) {
        // Sends the inviting userId and the invited shareUserId as separate fields.
        return OkHttpUtils.post().url(serverUrl() + "/v1/share/invite_v2")
                .addParams("userId", userId)
                .addParams("shareUserId", shareUserId)
                .build();

    }

    /**
     * 控制灯
     */
    public RequestCall controlLight(String userId, String mac, String setting) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/controlLight")
                .addParams("userId", userId)
                .addParams("mac", mac)
                .addParams("setting", setting)
                .build();
    }

    /**
     * 取消共享
     *
     * @param userId  共享创建者UserId
     * @param shareId 共享被邀请者的id
     */
    public RequestCall quitShare(String userId, String shareId) {
        // The key here is shareId, a different field from the shareUserId that inviteShare sends.
        return OkHttpUtils.post().url(serverUrl() + "/v1/share/quit")
                .addParams("userId", userId)
                .addParams("shareId", shareId)
                .build();
    }

    /**
     * 控制调光灯
     */

    public RequestCall controlDimmer(String userId, String mac, String setting) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/device/controlLightDimer")
                .addParams("userId", userId)
                .addParams("mac", mac)
                .addParams("setting", setting)
                .build();
    }

    /**
     * 移除定时任务
     *
     * @param id     <P>定时任务id<P/>
     */
    public RequestCall deleteSchedule(String userId, String id) {
        return OkHttpUtils.post().url(serverUrl() + "/v1/schedule/delete")
                .addParams("userId", userId)
                .addParams("id", id)
                .build();
    }

    /**
     * 创建定时任务
     *
     * @param cron   <P>时间<P/>
     * @param tasks  <P>任务<P/>
     */
    public RequestCall createSchedule(String userId, String cron, String tasks) {
        // Unlike editSchedule, this sends no id.
        return OkHttpUtils.post().url(serverUrl() + "/v1/schedule/create")
                .addParams("userId", userId)
                .addParams("cron", cron)
                .addParams("tasks", tasks)
                .build();
    }
}
