package com.galnevel.com.Intelligence.api;

import android.support.annotation.Nullable;

import com.zhy.a.a.a_2;
import com.zhy.a.a.d.e;

import java.io.File;

/**
 * Api请求
 */

public class ApiRequests {

    /**
     * 服务器地址: the system property server.url, else the address the app was built for.
     */
    public static String serverUrl() {
        return System.getProperty("server.url", "https://203.0.113.10:3100");
    }

    /**
     * 验证码
     */
    public e sendVerifyCode(String phone) {

        // Each method starts from a_2.e() with a full address, adds named fields in the order
        // written, and returns the e from the final a(). Every address starts from serverUrl().
        return a_2.e().a(serverUrl() + "/v1/user/getVerifyCode")
                .a("phone", phone)
                .a();
    }

    /**
     * 登录
     *
     * @param phone 账号
     */
    public e login(String phone, String pwd) {

        // The password goes in exactly as given. Nothing here hashes or encodes it.
        return a_2.e().a(serverUrl() + "/v1/user/login")
                .a("phone", phone)
                .a("pwd", pwd)
                .a();

    }

    /**
     * 上传头像
     */
    public e uploadAvatar(String userId, String fileName, File file) {


        // Unlike the other fields, the file goes in through the three-argument a(), together with
        // fileName.
        return a_2.e()
                .a(serverUrl() + "/v1/user/uploadAvatar")
                .a("userId", userId)
                .a("file", fileName, file)
                .a();

    }

    /**
     * 绑定手机号
     */
    public e bindUserInfo(String userId, String phone, String verifyCode) {

        return a_2.e().a(serverUrl() + "/v1/user/bindUserInfo")
                .a("userId", userId)
                .a("phone", phone)
                .a("verifyCode", verifyCode)
                .a();
    }

    /**
     * 创建设备
     */
    public e createDevice(String deviceId, String mac, String name, int powerRate, String type, String roomId, String brand, String modelName) {
        // powerRate is the only int parameter here. String.valueOf turns 1500 into "1500" before
        // it is added. The key is upper-case "MAC" here and in editDevice, but lower-case "mac" in
        // the control requests. Keep each key spelled as written.
        return a_2.e().a(serverUrl() + "/v1/device/create")
                .a("userId", deviceId)
                .a("MAC", mac)
                .a("name", name)


                .a("powerRate", String.valueOf(powerRate))

                .a("type", type)
                .a("roomId", roomId)
                .a("brand", brand)
                .a("modelName", modelName)
                .a();
    }

    /**
     * 更改网名
     *
     * @param userId      id
     * @param name        名字
     * @param avatar      头像
     * @param wechatToken 微信token(微信登陆)
     */
    public e editProfile(String userId, String name, String avatar, String wechatToken) {
        // This uses the same path as updateProfileEmail. This one sends avatar and wechatToken
        // instead of email.
        return a_2.e().a(serverUrl() + "/v1/user/editProfile")
                .a("userId", userId)
                .a("name", name)
                .a("avatar", avatar)
                .a("wechatToken", wechatToken)
                .a();

    }

    /**
     * 修改设备
     */
    public e editDevice(String userId, String mac, String name, String powerRate, String type, String room, String id, String brand, String modelName) {
        // powerRate arrives already as a String, unlike in createDevice. The room is sent under
        // "room", while createDevice and moveDeviceToRoom use "roomId". Keep each key as written.
        return a_2.e().a(serverUrl() + "/v1/device/edit")
                .a("userId", userId)
                .a("MAC", mac)
                .a("name", name)
                .a("powerRate", powerRate)
                .a("type", type)
                .a("room", room)
                .a("id", id)
                .a("brand", brand)
                .a("modelName", modelName)
                .a();
    }

    /**
     * 微信登录
     */
    public e thirdPartyLogin(String wechatToken) {
        // The type field is always "wechat". Only the token comes from the caller.
        return a_2.e().a(serverUrl() + "/v1/user/thirdPartyLogin")
                .a("wechatToken", wechatToken)
                .a("type", "wechat")
                .a();
    }


    /**
     * 验证验证码
     */
    public e checkVerifyCode(String phone, String check) {

        return a_2.e().a(serverUrl() + "/v1/user/getVerifyCode")
                .a("phone", phone)
                .a("check", check)
                .a();
    }

    /**
     * 注册
     *
     * @param phone      phone
     * @param verifyCode 验证码
     * @param pwd        密码
     */
    public e register(String phone, String verifyCode, String pwd) {

        return a_2.e().a(serverUrl() + "/v1/user/reg")
                .a("phone", phone)
                .a("verifyCode", verifyCode)
                .a("pwd", pwd)
                .a();

    }

    /**
     * 修改定时任务
     * id：定时任务id
     * userId:用户id
     * cron：时间
     * tasks：任务
     */
    public e editSchedule(String userId, String cron, String tasks, String id) {
        // cron and tasks go in as opaque strings. Their format is set by the caller and is not
        // checked here. id selects the schedule to change.
        return a_2.e().a(serverUrl() + "/v1/schedule/edit")
                .a("userId", userId)
                .a("cron", cron)
                .a("tasks", tasks)
                .a("id", id)
                .a();

    }

    /***
     * 未绑定设备列表
     */
    public e listUnboundDevices(String userId) {
        return a_2.e().a(serverUrl() + "/v1/device/listWithUnbind")
                .a("userId", userId)
                .a();
    }

    /***
     * 删除设备
     */
    public e deleteDevice(String userId, String id) {
        return a_2.e().a(serverUrl() + "/v1/device/delete")
                .a("userId", userId)
                .a("id", id)
                .a();
    }

    /**
     * 重置密码
     *
     * @param phone      phone
     * @param verifyCode 验证码
     * @param pwd        密码
     */
    public e resetPassword(String phone, String verifyCode, String pwd) {

        return a_2.e().a(serverUrl() + "/v1/user/resetPwd")
                .a("phone", phone)
                .a("verifyCode", verifyCode)
                .a("pwd", pwd)
                .a();


    }

    /**
     * 获取情景列表
     *
     * @param userId 用户
     */
    public e listScenes(String userId) {

        return a_2.e().a(serverUrl() + "/v1/scene/list")
                .a("userId", userId)
                .a();

    }

    /**
     * 删除情景
     *
     * @param userId  用户
     * @param sceneId 情景id
     */
    public e deleteScene(String userId, String sceneId) {

        return a_2.e().a(serverUrl() + "/v1/scene/delete")
                .a("userId", userId)
                .a("sceneId", sceneId)
                .a();
    }

    /**
     * 修改用户信息（邮箱，名字）
     *
     * @param userId 必填
     * @param name   选填
     * @param email  选填
     */
    public e updateProfileEmail(String userId, @Nullable String name, @Nullable String email) {
        // name and email are marked @Nullable as optional. They reach a() unchanged, so how an
        // absent value is sent depends on a().
        return a_2.e().a(serverUrl() + "/v1/user/editProfile")
                .a("userId", userId)
                .a("name", name)
                .a("email", email)
                .a();
    }


    /**
     * 列出房间列表
     */
    public e listRooms(String userId) {

        return a_2.e().a(serverUrl() + "/v1/room/list")
                .a("userId", userId)
                .a();
    }

    /**
     * 应用情景模式
     *
     * @param userId  User
     * @param sceneId id
     */
    public e processScene(String userId, String sceneId) {
        return a_2.e().a(serverUrl() + "/v1/scene/process")
                .a("userId", userId)
                .a("sceneId", sceneId)
                .a();

    }

    /**
     * 修改设备所属房间
     */
    public e moveDeviceToRoom(String userId, String id, String roomId) {
        return a_2.e().a(serverUrl() + "/v1/device/updateDeviceRoomId")
                .a("userId", userId)
                .a("id", id)
                .a("roomId", roomId)
                .a();
    }

    /**
     * 列出所有共享
     */
    public e listShares(String userId) {
        // This is the only request here that starts from d() rather than e().
        return a_2.d().a(serverUrl() + "/v1/share/list")
                .a("userId", userId)
                .a();
    }

    /**
     * 创建房间
     */
    public e createRoom(String name, String userId) {

        return a_2.e().a(serverUrl() + "/v1/room/create")
                .a("name", name)
                .a("userId", userId)
                .a();
    }

    /**
     * 创建情景
     */
    public e createScene(String name, String userId, String settings) {
        // settings is passed as one prebuilt string field. This class does no encoding or checking
        // of it.
        return a_2.e().a(serverUrl() + "/v1/scene/create")
                .a("name", name)
                .a("userId", userId)
                .a("settings", settings)
                .a();
    }

    /**
     * 删除房间
     */
    public e deleteRoom(String userId, String id) {
        return a_2.e().a(serverUrl() + "/v1/room/delete")
                .a("userId", userId)
                .a("id", id)
                .a();
    }

    /**
     * 批量更新情景下的设备
     */
    public e bulkUpdateSceneDevices(String sceneId, String userId, String settings) {
        // settings is passed as one prebuilt string, as in createScene.
        return a_2.e().a(serverUrl() + "/v1/sceneDevice/bulkUpdate")
                .a("sceneId", sceneId)
                .a("userId", userId)
                .a("settings", settings)
                .a();
    }

    /**
     * 反馈
     */
    public e createFeedback(String userId, String content) {
        return a_2.e().a(serverUrl() + "/v1/feedback/create")
                .a("userId", userId)
                .a("content", content)
                .a();
    }

    /**
     * 控制空调
     */
    public e controlAirConditioner(String userId, String mac, String setting) {
        // All four control requests share one shape: userId, lower-case "mac", and a single
        // setting string built by the caller.
        return a_2.e().a(serverUrl() + "/v1/device/controlAC")
                .a("userId", userId)
                .a("mac", mac)
                .a("setting", setting)
                .a();
    }

    /**
     * 获取共享用户信息
     */
    public e getShareUserInfo(String phone, String userId) {
        return a_2.e().a(serverUrl() + "/v1/share/getShareUserInfo")
                .a("phone", phone)
                .a("userId", userId)
                .a();
    }

    /**
     * 控制地暖
     */
    public e controlFloorHeating(String userId, String mac, String setting) {
        return a_2.e().a(serverUrl() + "/v1/device/controlFloorHeat")
                .a("userId", userId)
                .a("mac", mac)
                .a("setting", setting)
                .a();
    }

    /**
     * 新建共享
     *
     * @param shareUserId 共享UserId
     */
    public e inviteShare(String userId, String shareUserId) {
        return a_2.e().a(serverUrl() + "/v1/share/invite_v2")
                .a("userId", userId)
                .a("shareUserId", shareUserId)
                .a();

    }

    /**
     * 控制灯
     */
    public e controlLight(String userId, String mac, String setting) {
        return a_2.e().a(serverUrl() + "/v1/device/controlLight")
                .a("userId", userId)
                .a("mac", mac)
                .a("setting", setting)
                .a();
    }

    /**
     * 取消共享
     *
     * @param userId  共享创建者UserId
     * @param shareId 共享被邀请者的id
     */
    public e quitShare(String userId, String shareId) {
        // Per the parameter notes, userId is the share's creator and shareId is the invitee's
        // share id.
        return a_2.e().a(serverUrl() + "/v1/share/quit")
                .a("userId", userId)
                .a("shareId", shareId)
                .a();
    }

    /**
     * 控制调光灯
     */

    public e controlDimmer(String userId, String mac, String setting) {
        return a_2.e().a(serverUrl() + "/v1/device/controlLightDimer")
                .a("userId", userId)
                .a("mac", mac)
                .a("setting", setting)
                .a();
    }

    /**
     * 移除定时任务
     *
     * @param id     <P>定时任务id<P/>
     */
    public e deleteSchedule(String userId, String id) {
        return a_2.e().a(serverUrl() + "/v1/schedule/delete")
                .a("userId", userId)
                .a("id", id)
                .a();
    }

    /**
     * 创建定时任务
     *
     * @param cron   <P>时间<P/>
     * @param tasks  <P>任务<P/>
     */
    public e createSchedule(String userId, String cron, String tasks) {
        return a_2.e().a(serverUrl() + "/v1/schedule/create")
                .a("userId", userId)
                .a("cron", cron)
                .a("tasks", tasks)
                .a();
    }
}
