/*
 * Turns server error codes into Chinese messages and reads a few flags from entity objects.
 * errorString switches on the error code, giving an empty string for any code it does not list.
 * isCorrect treats only result code 0 as success and a null result as failure. getSex and isBoy
 * read the user's sex string, and getErrorResult builds a fallback Result with a Command.
 */
package com.zenteza.gaokao.utils;

import com.zenteza.gaokao.entity.Article;
import com.zenteza.gaokao.entity.Command;
import com.zenteza.gaokao.entity.CommandInfo;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;

/**
 * 错误代码判断工具类
 */
public class ErrorCodeUtils {
    /**
     * 手机号码格式错误
     */
    private static final int MOBILE_FORM_ERROR = 9000;
    /*
     * 手机号已被注册
     */
    private static final int MOBILE_ALREADY_REGISTER = 9001;
    /*
     * 验证码发送失败
     */
    private static final int CAPTCHA_SEND_FAIL = 9002;
    /*
     * 密码格式错误
     */
    private static final int PASSWORD_FORM_ERROR = 9003;
    /*
     * 请求地址不存在
     */
    private static final int REQUEST_NOT_FIND = 404;
    /*
     * 验证码错误
     */
    private static final int CAPTCHA_ERROR = 9005;
    /*
     * 密码错误或手机号错误
     */
    private static final int PASSWORD_ERROR = 9008;
    /*
     * 手机号不存在
     */
    private static final int MOBILE_INEXISTENCE = 9009;
    /*
     * 很短的时间在操作
     */
    private static final int FREQUENT_OPERATION = 9017;
    /*
     * 生日信息错误
     */
    private static final int BIRTHDAY_INTPUT_ERROR = 9019;
    /**
     * 验证码失效 请重新获取
     */
    private static final int CAPTCHA_SEND_ERROR = 9020;

    /**
     * 提示信息
     * 
     * @param result
     * @return
     */
    public static String errorString(Result result) {
        String errorString = "";
        // Reads getErrorcode, not the getResult that isCorrect checks; for example 9017 gives the
        // "too frequent" message, while 9004 gives an empty string.
        int code = result.getErrorcode();
        switch (code) {
        case MOBILE_FORM_ERROR:
            errorString = "手机号格式错误";
            break;
        case MOBILE_ALREADY_REGISTER:
            errorString = "手机号已经在示例平台注册";
            break;
        case CAPTCHA_SEND_FAIL:
            errorString = "验证码发送失败";
            break;
        case PASSWORD_FORM_ERROR:
            errorString = "密码格式错误";
            break;
        case REQUEST_NOT_FIND:
            errorString = "请求的地址不存在";
            break;
        case CAPTCHA_ERROR:
            errorString = "验证码错误";
            break;
        case PASSWORD_ERROR:
            errorString = "密码错误或手机号错误";
            break;
        case MOBILE_INEXISTENCE:
            errorString = "手机号不存在";
            break;
        case FREQUENT_OPERATION:
            errorString = "您的操作过于频繁，请稍后再试";
            break;
        case BIRTHDAY_INTPUT_ERROR:
            errorString = "生日格式输入错误";
            break;
        case CAPTCHA_SEND_ERROR:
            errorString = "该验证码已失效，请重新获取";
            break;

        default:
            break;
        }
        return errorString;
    }

    /**
     * @param result
     * @return 只要为0就表示正确的返回了
     */
    public static boolean isCorrect(Result result) {
        // A null result gives false, 0 gives true, and any other code such as 1 or -1 gives false.
        if (result != null) {
            final int code = result.getResult();
            if (code == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断是否点赞
     * 
     * @param article
     * @return
     */

    public static boolean isParise(Article article) {
        // Any nonzero value counts as praised, not only 1.
        int num = article.getIsParise();
        if (num != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户的性别
     * 
     * @param user
     * @return
     */
    public static String getSex(User user) {
        // "0" gives null, "1" gives 男, and any other string, for example "2", gives 女; a null sex
        // string throws NullPointerException from equals.
        return user.getSex().equals("0") ? null : (user.getSex().equals("1") ? "男" : "女");
    }

    /**
     * 判断是否是男
     * 
     * @param user
     * @return
     */
    public static boolean isBoy(User user) {
        // Only "1" gives true, so "0" and every other value count as not male.
        return user.getSex().equals("1") ? true : false;
    }

    /**
     * 当联网或者解析数据出现错误时的返回结果
     * 
     * @return
     */
    public static Result<Command> getErrorResult() {
        // Both CommandInfo objects are built with 0 and an empty string; result and error code are
        // left at whatever Result sets by default.
        Result<Command> re =new Result<>();
        Command command =new Command();
        CommandInfo backdoor =new CommandInfo(0, "");
        CommandInfo advert =new CommandInfo(0, "");
        command.setBackdoor(backdoor);
        command.setAdvert(advert);
        re.setData(command);
        return re;
    }
}
