/*
 * STAND-IN server part: courses. The tables: "courses" (flags), "clazzes" (a course's classes),
 * "chapters" (a course's chapters with their state), "chatStatus", "flowers" and "notices". It
 * also makes verify codes, draws them as images and checks them, and serves the course web pages
 * as plain pages naming what they were asked for. Every answer is computed from the tables and the
 * request.
 */
package com.elnoren.stub;

import com.elnoren.stub.ApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

class CourseEndpoints {

    private static final String[] PAGES = {"courseinfo", "portal", "question", "work", "exam", "datum", "thesis",
            "chat", "classchat", "homework", "statistics", "editcourse", "publish"};
    /** The bars of each digit, in the order top, top right, bottom right, bottom, bottom left, top left, middle. */
    private static final String[] DIGITS = {"1111110", "0110000", "1101101", "1111001", "0110011", "1011011", "1011111",
            "1110000", "1111111", "1111011"};

    private final ApiServer server;
    private final Random random = new Random();

    CourseEndpoints(ApiServer server) {
        this.server = server;
        server.register("course/status", this::status);
        server.register("course/clazz", this::clazz);
        server.register("course/chatstatus", this::chatStatus);
        server.register("course/flower", this::flower);
        server.register("course/notices", this::notices);
        server.register("course/checkcode", this::checkCode);
        server.register("img/code", this::code);
        server.register("img/topic", request -> png(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), 0x5BC0DE + request.getInt("n", 0) * 0x202000));
        server.register("course/folder/create", this::createFolder);
        for (String page : PAGES) {
            server.register("page/" + page, request -> "<!DOCTYPE html><html><body><h3>" + page + "</h3><p>"
                    + request.params + "</p></body></html>");
        }
    }

    private JsonObject row(String table, String field, String value) {
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JsonArray rows(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.table(table)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(element.deepCopy());
            }
        }
        return rows;
    }

    /** The course of the class, with its chapters and classes. */
    private JsonObject course(JsonObject clazz) {
        String courseId = clazz.get("courseId").getAsString();
        JsonObject course = row("courses", "id", courseId).deepCopy();
        course.add("chapterList", rows("chapters", "courseId", courseId));
        course.add("clazzList", rows("clazzes", "courseId", courseId));
        return course;
    }

    private Object status(Request request) {
        JsonObject answer = new JsonObject();
        JsonObject clazz = row("clazzes", "id", request.get("clazzid"));
        if (request.user == null || clazz == null) {
            answer.addProperty("status", 0);
            answer.addProperty("message", request.user == null ? "请先登录" : "班级不存在");
            return answer;
        }
        answer.addProperty("status", 1);
        answer.add("clazz", clazz);
        answer.add("course", course(clazz));
        return answer;
    }

    private Object clazz(Request request) {
        JsonObject clazz = row("clazzes", "id", request.get("clazzid"));
        if (clazz == null) {
            return ApiServer.result(0, null, "班级不存在");
        }
        JsonObject answer = ApiServer.result(1, null, null);
        JsonObject loaded = clazz.deepCopy();
        loaded.add("course", course(clazz));
        answer.add("msg", loaded);
        return answer;
    }

    private Object chatStatus(Request request) {
        JsonObject row = row("chatStatus", "chatid", request.get("chatid"));
        JsonObject answer = row == null ? new JsonObject() : row.deepCopy();
        answer.addProperty("result", row == null ? 0 : 1);
        return answer;
    }

    private Object flower(Request request) {
        JsonObject row = row("flowers", "clazzid", request.get("clazzid"));
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", row == null ? 0 : row.get("count").getAsInt());
        return answer;
    }

    private Object notices(Request request) {
        JsonObject data = new JsonObject();
        data.add("list", rows("notices", "courseId", request.get("courseid")));
        return ApiServer.result(1, data, null);
    }

    /** A new four-digit code for the user, drawn as a PNG image. */
    private Object code(Request request) {
        if (request.user == null) {
            return null;
        }
        String code = String.format("%04d", random.nextInt(10000));
        JsonObject row = row("verifyCodes", "uid", request.user.get("id").getAsString());
        if (row == null) {
            row = new JsonObject();
            row.add("uid", request.user.get("id"));
            server.table("verifyCodes").add(row);
        }
        row.addProperty("code", code);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(new java.awt.Color(0x1E6FD9));
        for (int i = 0; i < 4; i++) {
            String bars = DIGITS[code.charAt(i) - '0'];
            int x = 10 + i * 27;
            int[][] rects = {{x, 4, 16, 3}, {x + 14, 4, 3, 16}, {x + 14, 19, 3, 17}, {x, 33, 16, 3},
                    {x, 19, 3, 17}, {x, 4, 3, 16}, {x, 18, 16, 3}};
            for (int bar = 0; bar < 7; bar++) {
                if (bars.charAt(bar) == '1') {
                    g.fillRect(rects[bar][0], rects[bar][1], rects[bar][2], rects[bar][3]);
                }
            }
        }
        g.dispose();
        return png(image, -1);
    }

    /** The image as PNG bytes; filled with the color first unless it is -1. */
    private static byte[] png(BufferedImage image, int color) {
        if (color != -1) {
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(color));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    private Object checkCode(Request request) {
        JsonObject row = request.user == null ? null : row("verifyCodes", "uid", request.user.get("id").getAsString());
        if (row == null || !row.get("code").getAsString().equals(request.get("code"))) {
            return ApiServer.result(0, null, "验证码错误");
        }
        server.table("verifyCodes").remove(row);
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", "验证通过");
        return answer;
    }

    /** A folder of the name in the course; refused without a name or when the course has one so named. */
    private Object createFolder(Request request) {
        String name = request.get("name") == null ? "" : request.get("name").trim();
        if (name.isEmpty()) {
            return ApiServer.result(0, null, "请输入文件夹名称");
        }
        for (JsonElement element : rows("courseFolders", "courseId", request.get("courseid"))) {
            if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                return ApiServer.result(0, null, "文件夹“" + name + "”已存在");
            }
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("courseId", request.get("courseid"));
        folder.addProperty("name", name);
        server.table("courseFolders").add(folder);
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", "文件夹已创建");
        return answer;
    }
}
