// Stand-in of the app's job portal API server, which can't be had here (see README).
package jobportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in of the job portal API that the app talks to (the real server can't be had here).
 * It listens on 127.0.0.1:8089, the address of the app's url_* strings, answers each POST of a
 * JSON body with JSON, and serves the files of stubs/public under /public/. Users, categories and
 * jobs come from stubs/seed.json; sign-ups and applications are kept while it runs.
 */
public class JobPortalStub {
    public static final int PORT = 8089;

    private final File dir;
    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray categories;
    private final JSONArray jobs;
    /** Each application: user_id, job_id, created_at. */
    private final List<JSONObject> applications = new ArrayList<>();

    private JobPortalStub(File dir) throws Exception {
        this.dir = dir;
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        categories = seed.getJSONArray("categories");
        jobs = seed.getJSONArray("jobs");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/", this::api);
        server.createContext("/public/", this::file);
    }

    /** Starts the stand-in on the data of the stubs folder {@code dir}. */
    public static JobPortalStub start(File dir) throws Exception {
        JobPortalStub stub = new JobPortalStub(dir);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            JSONObject reply;
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), body);
            }
            if (reply == null) {
                send(exchange, 404, "application/json", "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", "{\"error\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, JSONObject body) throws Exception {
        switch (path) {
            case "/api/user/login":
                return login(body.optString("username"), body.optString("password"));
            case "/api/user/signup":
                return signup(body);
            case "/api/job/categories":
                return success(categoryList());
            case "/api/job/hot": {
                JSONArray result = new JSONArray();
                for (JSONObject job : each(jobs)) {
                    if (job.optBoolean("hot")) {
                        result.put(pick(job, "id", "job_title", "company_name", "created_at"));
                    }
                }
                return success(result);
            }
            case "/api/job/category": {
                JSONArray result = new JSONArray();
                for (JSONObject job : each(jobs)) {
                    if (job.getString("category_id").equals(body.optString("category_id"))) {
                        result.put(pick(job, "id", "job_title", "company_name", "vacancy_end_date"));
                    }
                }
                return success(result);
            }
            case "/api/job/search":
                return search(body.optString("category"), body.optString("job-title"));
            case "/api/job/details": {
                JSONObject job = find(jobs, body.optString("job_id"));
                if (job == null) {
                    return new JSONObject().put("error", "Job not found!");
                }
                return new JSONObject().put("result", pick(job, "id", "job_title", "number_of_vacancy", "slug",
                        "job_location", "education_qualification", "job_description", "specific_requirement",
                        "vacancy_end_date", "is_active", "created_at"));
            }
            case "/api/job/apply":
                return apply(body.optString("user_id"), body.optString("job_id"));
            case "/api/user/jobs": {
                JSONArray result = new JSONArray();
                for (JSONObject application : applications) {
                    if (application.getString("user_id").equals(body.optString("user_id"))) {
                        JSONObject job = find(jobs, application.getString("job_id"));
                        result.put(pick(job, "id", "job_title", "job_type").put("created_at", application.getString("created_at")));
                    }
                }
                return new JSONObject().put("result", result);
            }
            default:
                return null;
        }
    }

    private JSONObject login(String username, String password) throws Exception {
        for (JSONObject user : each(users)) {
            if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
                JSONObject result = new JSONObject(user.toString());
                result.remove("password");
                return success(result);
            }
        }
        return failure("Invalid username or password!");
    }

    private JSONObject signup(JSONObject body) throws Exception {
        String[] keys = {"full_name", "username", "email", "password"};
        for (String key : keys) {
            if (body.optString(key).trim().isEmpty()) {
                return failure("Please fill in all the fields!");
            }
        }
        if (body.getString("password").length() < 7) {
            return failure("The password needs at least 7 characters!");
        }
        for (JSONObject user : each(users)) {
            if (user.getString("username").equalsIgnoreCase(body.getString("username"))) {
                return failure("The username is already taken!");
            }
        }
        String now = now();
        JSONObject user = new JSONObject().put("id", String.valueOf(users.length() + 1));
        for (String key : new String[]{"dob", "gender", "marital_status", "phone", "mobile", "profile_photo",
                "temporary_address", "permanent_address", "nationality", "name_of_institution",
                "recent_qualification", "passed_year", "grade", "cgpa_percentage", "training_experience",
                "expected_salary", "comment_suggestion", "preference"}) {
            user.put(key, "");
        }
        for (String key : keys) {
            user.put(key, body.getString(key));
        }
        user.put("is_active", "1").put("created_at", now).put("updated_at", now);
        users.put(user);
        return success("Registered successfully! Please log in.");
    }

    private JSONArray categoryList() throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject category : each(categories)) {
            int items = 0;
            for (JSONObject job : each(jobs)) {
                if (job.getString("category_id").equals(category.getString("id"))) {
                    items++;
                }
            }
            result.put(pick(category, "id", "title").put("items", items));
        }
        return result;
    }

    private JSONObject search(String category, String title) throws Exception {
        JSONObject wanted = null;
        if (!category.isEmpty()) {
            for (JSONObject c : each(categories)) {
                if (c.getString("title").equalsIgnoreCase(category)) {
                    wanted = c;
                }
            }
            if (wanted == null) {
                return failure("No jobs found!");
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject job : each(jobs)) {
            boolean inCategory = wanted == null || job.getString("category_id").equals(wanted.getString("id"));
            if (inCategory && job.getString("job_title").toLowerCase().contains(title.toLowerCase())) {
                result.put(pick(job, "id", "job_title", "vacancy_end_date"));
            }
        }
        return result.length() == 0 ? failure("No jobs found!") : success(result);
    }

    private JSONObject apply(String userId, String jobId) throws Exception {
        if (find(users, userId) == null) {
            return new JSONObject().put("error", "User not found!");
        }
        if (find(jobs, jobId) == null) {
            return new JSONObject().put("error", "Job not found!");
        }
        for (JSONObject application : applications) {
            if (application.getString("user_id").equals(userId) && application.getString("job_id").equals(jobId)) {
                return new JSONObject().put("error", "You have already applied to this job!");
            }
        }
        applications.add(new JSONObject().put("user_id", userId).put("job_id", jobId).put("created_at", now()));
        return new JSONObject().put("result", "Applied successfully!");
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/public/".length());
        File file = new File(new File(dir, "public"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject success(Object result) throws Exception {
        return new JSONObject().put("success", true).put("result", result);
    }

    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("success", false).put("result", message);
    }

    private static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String id) throws Exception {
        for (JSONObject item : each(array)) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
