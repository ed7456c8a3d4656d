/*
 * Stand-in for the insurer's web API (base .../ws/WebAPI/api/asegurado/, every endpoint of AnaDataSource) and for
 * Google Places text search (/maps/api/place/textsearch/json of GoogleDataSource), served on this machine with
 * in-memory state seeded from seed.json. Replaces the real hosts configured in di/NetworkModule.kt.
 */
package insurer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InsurerServer {

    public static final String API = "/ws/WebAPI/api/asegurado/";
    public static final String PLACES = "/maps/api/place/textsearch/json";
    static final int POLLS_TO_ARRIVE = 4;
    static final double PROVIDER_RADIUS_KM = 50;

    // State, public for tests: accounts by lower-case e-mail, policies by id_poliza (owner in cve_usuario),
    // policy links by id, notifications by id_dispositivo, last SMS code by phone, service requests by report number,
    // calls received by service name.
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    public final Map<Long, JsonObject> policies = new LinkedHashMap<>();
    public final Map<String, JsonObject> links = new LinkedHashMap<>();
    public final Map<Long, JsonArray> notifications = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, JsonObject> requests = new LinkedHashMap<>();
    public final Map<String, Integer> calls = new ConcurrentHashMap<>();
    public final JsonObject menu;
    public long pollMillis = 2000;

    private final JsonObject seed;
    private final HttpServer http;
    private long seq = 3000;

    private InsurerServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                InsurerServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts"))
            accounts.put(s(e.getAsJsonObject(), "correo_electronico").toLowerCase(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("policies"))
            policies.put(e.getAsJsonObject().get("id_poliza").getAsLong(), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("links").entrySet())
            links.put(e.getKey(), e.getValue().getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("notifications").entrySet())
            notifications.put(Long.parseLong(e.getKey()), e.getValue().getAsJsonArray());
        menu = seed.getAsJsonObject("menu");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static InsurerServer start(int port) {
        try {
            InsurerServer server = new InsurerServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        InsurerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Insurer API:   " + server.base() + API);
        System.out.println("Google Places: " + server.base() + "/maps/api/");
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(API)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                JsonObject res = req.isJsonObject() ? api(path.substring(API.length()), req.getAsJsonObject())
                        : err("La solicitud no es válida.");
                if (res == null) send(ex, 404, "application/json", err("Servicio no encontrado: " + path).toString());
                else send(ex, 200, "application/json", res.toString());
            } else if (path.equals(PLACES)) {
                send(ex, 200, "application/json", places(query(ex.getRequestURI().getRawQuery())).toString());
            } else if (path.startsWith("/pages/") || path.startsWith("/docs/")) {
                send(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                        + "<body><h1>Quadelio</h1><p>" + path + "</p></body></html>");
            } else {
                send(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (RuntimeException e) {
            System.err.println("InsurerServer " + path + ": " + e);
            send(ex, 200, "application/json", err("La solicitud no es válida.").toString());
        }
    }

    private void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject api(String name, JsonObject r) {
        calls.merge(name, 1, Integer::sum);
        switch (name) {
            case "validaacceso": return login(r);
            case "recuperacontrasena": return recoverPass(r);
            case "registraasegurado": return register(r);
            case "actualizadispositivo": return updatePhone(r);
            case "ValidaSMS": return validateSms(r);
            case "consultatelefonoasistencia": return ok(seed.get("asistencia"));
            case "consultaurlwhats": return ok(obj("urlwhats", "{base}/pages/whatsapp"));
            case "consultatuagenteurl": return agentUrl(r);
            case "consultaurlchat": return ok(obj("urlchat", "{base}/pages/chat"));
            case "consultadatosasegurado": return insuredData(r);
            case "consultapolizacom": return policyLink(r);
            case "consultacatalogoemergencia": return emergencyCatalog(r);
            case "consultacatalogosgenerales": return generalCatalogs(r);
            case "registrapoliza": return savePolicy(r);
            case "consultapolizas": return listPolicies(r);
            case "ImprimePoliza": return printPolicy(r);
            case "eliminapoliza": return deletePolicies(r);
            case "consultapromocion": return promo(r);
            case "consultadirectorio": return directory(r);
            case "registrasolicitud": return registerRequest(r);
            case "ConsultaSin": return trackRequest(r);
            case "ConsultaPresentacionMenu": return ok(menu);
            case "consultaNotificaciones": return listNotifications(r);
            case "actualizaNotificacion": return readNotification(r);
            case "reparacion": return repair(r);
            default: return null;
        }
    }

    // ---- accounts

    private JsonObject login(JsonObject r) {
        String mail = s(r, "correo", "correoElectronico", "correo_electronico").toLowerCase();
        String pass = s(r, "password");
        if (mail.isEmpty() || pass.isEmpty()) return err("Ingresa tu correo electrónico y tu contraseña.");
        JsonObject a = accounts.get(mail);
        if (a == null) return err("El correo electrónico " + mail + " no está registrado.");
        if (!pass.equals(s(a, "password"))) return err("La contraseña es incorrecta.");
        String token = s(r, "id_dispositivo_ntf", "idDispositivoNtf");
        if (!token.isEmpty()) a.addProperty("id_dispositivo_ntf", token);
        return ok(pick(a, "cve_usuario", "correo_electronico", "telefono", "agente", "id_dispositivo"));
    }

    private JsonObject recoverPass(JsonObject r) {
        String mail = s(r, "correoElectronico", "correo").toLowerCase();
        if (mail.isEmpty()) return err("Ingresa tu correo electrónico.");
        if (!accounts.containsKey(mail)) return err("El correo electrónico " + mail + " no está registrado.");
        JsonObject res = ok(null);
        res.addProperty("datos", "Te enviamos a " + mail + " las instrucciones para recuperar tu contraseña.");
        return res;
    }

    private JsonObject register(JsonObject r) {
        String mail = s(r, "correoElectronico", "correo").toLowerCase();
        String pass = s(r, "password");
        String tel = s(r, "telefono");
        if (mail.isEmpty() || pass.isEmpty() || tel.isEmpty() || s(r, "poliza").isEmpty())
            return err("Faltan datos: correo, contraseña, teléfono y póliza son obligatorios.");
        if (accounts.containsKey(mail))
            return err("Ya existe una cuenta con el correo " + mail + ". Inicia sesión o recupera tu contraseña.");
        JsonObject p = findPolicy(r);
        if (p != null && p.has("cve_usuario")) return err("La póliza ya está registrada en otra cuenta.");
        if (p == null && !s(r, "poliza").matches("\\d+")) return err("El número de póliza no es válido.");
        long cve = seq++, device = seq++;
        JsonObject a = new JsonObject();
        a.addProperty("cve_usuario", String.valueOf(cve));
        a.addProperty("correo_electronico", mail);
        a.addProperty("password", pass);
        a.addProperty("telefono", tel);
        a.addProperty("agente", "AG-0042");
        a.addProperty("id_dispositivo", device);
        a.addProperty("promocion", 0);
        a.add("asegurado", obj("name", mail.substring(0, mail.indexOf('@') < 0 ? mail.length() : mail.indexOf('@')),
                "email", mail, "core", s(r, "asegurado")));
        accounts.put(mail, a);
        if (p == null) p = newPolicy(r);
        own(p, r, cve);
        JsonArray list = new JsonArray();
        list.add(obj("id_notificacion", seq++, "mensaje_corto", "Bienvenido a Quadelio",
                "mensaje_largo", "Tu cuenta quedó registrada con la póliza " + s(p, "polizak") + ".",
                "fecha_enviado", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "estatus", 1));
        notifications.put(device, list);
        return ok(obj("cve_usuario", String.valueOf(cve), "id_dispositivo", device,
                "id_poliza", p.get("id_poliza").getAsLong(), "correo_electronico", mail));
    }

    private JsonObject insuredData(JsonObject r) {
        JsonObject a = byDevice(s(r, "id_dispositivo"));
        return a == null ? err("El dispositivo no está registrado.") : ok(a.get("asegurado"));
    }

    private JsonObject updatePhone(JsonObject r) {
        JsonObject a = byDevice(s(r, "id_dispositivo"));
        if (a == null) return err("El dispositivo no está registrado.");
        String tel = s(r, "telefono");
        if (!tel.matches("\\d{10}")) return err("El número de teléfono debe tener 10 dígitos.");
        a.addProperty("telefono", tel);
        smsCodes.put(tel, tel.substring(4));
        System.out.println("SMS a " + tel + ": código " + tel.substring(4));
        return ok(null);
    }

    private JsonObject validateSms(JsonObject r) {
        JsonObject a = byCve(s(r, "cve_usuario"));
        if (a == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        String tel = s(a, "telefono");
        String code = smsCodes.get(tel);
        if (code == null) return err("No hay un código pendiente para " + tel + ". Solicita uno nuevo.");
        if (!code.equals(s(r, "codigo")))
            return ok(obj("respuesta", false, "mensaje", "El código no es válido. Revisa el SMS que te enviamos."));
        smsCodes.remove(tel);
        return ok(obj("respuesta", true, "mensaje", "Tu teléfono " + tel + " quedó validado."));
    }

    private JsonObject agentUrl(JsonObject r) {
        JsonObject a = byDevice(s(r, "id_dispositivo"));
        return a == null ? err("El dispositivo no está registrado.")
                : ok(s(a, "agente").isEmpty() ? new JsonObject() : obj("urlconsultaagente", "{base}/pages/agente/" + s(a, "agente")));
    }

    private JsonObject promo(JsonObject r) {
        JsonObject a = byDevice(s(r, "id_dispositivo"));
        return a == null ? err("El dispositivo no está registrado.") : ok(obj("promocion", a.get("promocion")));
    }

    private JsonObject repair(JsonObject r) {
        JsonObject a = byCve(s(r, "cve_usuario"));
        if (a == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        String link = s(a, "reparacion");
        return ok(obj("respuesta", !link.isEmpty(), "link", link));
    }

    // ---- catalogs and notifications

    private JsonObject generalCatalogs(JsonObject r) {
        String cve = s(r, "cve_usuario");
        if (byCve(cve) == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        JsonArray datos = new JsonArray();
        datos.add(obj("directorios", obj("datos", seed.get("directorios")),
                "emergencias", obj("datos", seed.get("emergencias")),
                "polizas", obj("datos", policiesOf(cve))));
        return ok(datos);
    }

    private JsonObject emergencyCatalog(JsonObject r) {
        if (byCve(s(r, "cve_usuario")) == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        JsonArray datos = new JsonArray();
        datos.add(obj("emergencias", obj("datos", seed.get("emergencias"))));
        return ok(datos);
    }

    // Each notification reaches the device once (marked "entregada"): the app keeps it, and a deleted one stays deleted.
    private JsonObject listNotifications(JsonObject r) {
        String device = s(r, "id_dispositivo");
        if (byDevice(device) == null) return err("El dispositivo no está registrado.");
        JsonArray pending = new JsonArray();
        for (JsonElement e : notifications.getOrDefault(Long.parseLong(device), new JsonArray())) {
            if (e.getAsJsonObject().has("entregada")) continue;
            pending.add(e.deepCopy());
            e.getAsJsonObject().addProperty("entregada", true);
        }
        return ok(pending);
    }

    private JsonObject readNotification(JsonObject r) {
        String device = s(r, "id_dispositivo");
        if (byDevice(device) == null) return err("El dispositivo no está registrado.");
        for (JsonElement e : notifications.getOrDefault(Long.parseLong(device), new JsonArray())) {
            if (s(e.getAsJsonObject(), "id_notificacion").equals(s(r, "id_notificacion"))) {
                e.getAsJsonObject().addProperty("estatus", 3);
                return ok(null);
            }
        }
        return err("La notificación no existe.");
    }

    // ---- policies

    private JsonObject policyLink(JsonObject r) {
        JsonObject link = links.get(s(r, "id"));
        return link == null ? err("La liga de la póliza no es válida o ya expiró.") : ok(link);
    }

    private JsonObject savePolicy(JsonObject r) {
        String cve = s(r, "cve_usuario");
        if (byCve(cve) == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        String id = s(r, "id_poliza");
        if (!id.isEmpty()) {
            JsonObject p = owned(id, cve);
            if (p == null) return err("La póliza " + id + " no existe en tu cuenta.");
            own(p, r, Long.parseLong(cve));
            return ok(obj("id_poliza", id));
        }
        if (s(r, "poliza").isEmpty()) return err("Ingresa el número de póliza.");
        JsonObject p = findPolicy(r);
        if (p != null && p.has("cve_usuario"))
            return err(s(p, "cve_usuario").equals(cve) ? "La póliza ya está registrada en tu cuenta."
                    : "La póliza ya está registrada en otra cuenta.");
        if (p == null && !s(r, "poliza").matches("\\d+")) return err("El número de póliza no es válido.");
        if (p == null) p = newPolicy(r);
        own(p, r, Long.parseLong(cve));
        return ok(obj("id_poliza", s(p, "id_poliza")));
    }

    private JsonObject listPolicies(JsonObject r) {
        String cve = s(r, "cve_usuario");
        return byCve(cve) == null ? err("Usuario no encontrado. Inicia sesión de nuevo.") : ok(policiesOf(cve));
    }

    private JsonObject printPolicy(JsonObject r) {
        String cve = s(r, "cve_usuario");
        for (JsonObject p : policies.values())
            if (s(p, "cve_usuario").equals(cve) && s(p, "polizaCifrada").equals(s(r, "poliza_cifrada")))
                return ok(obj("url", "{base}/docs/" + s(p, "id_poliza") + ".pdf"));
        return err("No encontramos la póliza para imprimir.");
    }

    private JsonObject deletePolicies(JsonObject r) {
        String cve = s(r, "cve_usuario");
        if (byCve(cve) == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        if (s(r, "id_poliza").isEmpty()) return err("Selecciona al menos una póliza.");
        List<JsonObject> found = new ArrayList<>();
        for (String id : s(r, "id_poliza").split(",")) {
            JsonObject p = owned(id.trim(), cve);
            if (p == null) return err("La póliza " + id.trim() + " no existe en tu cuenta.");
            found.add(p);
        }
        found.forEach(p -> p.remove("cve_usuario"));
        return ok(new JsonPrimitive(true));
    }

    private JsonObject findPolicy(JsonObject r) {
        String number = s(r, "poliza");
        for (JsonObject p : policies.values()) {
            if (number.matches("\\d+") ? s(p, "polizak").equals(number)
                    : s(p, "asegurado").equalsIgnoreCase(s(r, "asegurado")) && s(p, "placas").equalsIgnoreCase(s(r, "placas")))
                return p;
        }
        return null;
    }

    private JsonObject newPolicy(JsonObject r) {
        long id = seq++;
        LocalDate today = LocalDate.now();
        JsonObject p = obj("id_poliza", id, "polizak", s(r, "poliza"), "inciso", "0", "vehiculo", "", "modelo", "",
                "estatus", 1, "fechareg", today.toString(), "fecha_inicio_vigencia", today.toString(),
                "fecha_termino_vigencia", today.plusYears(1).toString(), "polizaCifrada", "CIF" + id, "CENDOSO", "0",
                "solicitud_activa", 0, "link", "{base}/pages/poliza/" + id);
        policies.put(id, p);
        return p;
    }

    // Gives the policy to the user and copies the request's editable fields onto it.
    private void own(JsonObject p, JsonObject r, long cve) {
        p.addProperty("cve_usuario", cve);
        String[][] fields = {{"polizaAlias", "aliask"}, {"placas", "placas"}, {"color", "color"}, {"asegurado", "asegurado"}};
        for (String[] f : fields) if (!s(r, f[0]).isEmpty()) p.addProperty(f[1], s(r, f[0]));
        if (!s(r, "inciso").isEmpty()) p.addProperty("inciso", s(r, "inciso"));
    }

    private JsonArray policiesOf(String cve) {
        JsonArray list = new JsonArray();
        for (JsonObject p : policies.values()) if (s(p, "cve_usuario").equals(cve)) list.add(p);
        return list;
    }

    private JsonObject owned(String id, String cve) {
        JsonObject p = id.matches("\\d+") ? policies.get(Long.parseLong(id)) : null;
        return p != null && s(p, "cve_usuario").equals(cve) ? p : null;
    }

    // ---- services and providers

    private JsonObject registerRequest(JsonObject r) {
        String cve = s(r, "cve_usuario");
        JsonObject a = byCve(cve);
        if (a == null) return err("Usuario no encontrado. Inicia sesión de nuevo.");
        JsonObject p = owned(s(r, "id_poliza"), cve);
        if (p == null) return err("Selecciona una póliza de tu cuenta.");
        int service = Integer.parseInt(s(r, "cve_servicio").isEmpty() ? "0" : s(r, "cve_servicio"));
        if (!List.of(1, 4, 6, 7, 8).contains(service)) return err("El tipo de servicio no es válido.");
        double lat = num(s(r, "latitud")), lng = num(s(r, "longitud"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) return err("No pudimos obtener tu ubicación. Intenta de nuevo.");
        String report = "R" + seq++;
        requests.put(report, obj("claimNumber", report, "cve_servicio", service, "id_poliza", s(p, "id_poliza"),
                "lat", lat, "lng", lng, "polls", 0, "canceled", false));
        JsonObject datos = obj("id_solicitud_servicio", String.valueOf(seq++), "correo", s(a, "correo_electronico"),
                "vehiculo", s(p, "vehiculo"), "modelo", s(p, "modelo"), "reporte", report, "telefono", s(a, "telefono"));
        if (service >= 6) datos.addProperty("URLConference", "{base}/pages/videollamada/" + report);
        return ok(datos);
    }

    // The adjuster starts about 2.5 km away and reaches the client on the POLLS_TO_ARRIVE-th poll.
    private JsonObject trackRequest(JsonObject r) {
        JsonObject q = requests.get(s(r, "claimNumber"));
        if (q == null) return err("El reporte " + s(r, "claimNumber") + " no existe.");
        if (q.get("canceled").getAsBoolean()) return ok(obj("canceled", true, "claimNumber", s(q, "claimNumber")));
        int polls = q.get("polls").getAsInt() + 1;
        q.addProperty("polls", polls);
        double f = Math.min(1.0, polls / (double) POLLS_TO_ARRIVE);
        double lat = q.get("lat").getAsDouble(), lng = q.get("lng").getAsDouble();
        String location = String.format(Locale.ROOT, "%.6f,%.6f", lat + 0.02 * (1 - f), lng + 0.015 * (1 - f));
        return ok(obj("location", location, "time", pollMillis, "canceled", false, "phoneNumber", "5544332211",
                "adjuster", "Ajustador Carlos Ruiz", "arrived", polls >= POLLS_TO_ARRIVE, "claimNumber", s(q, "claimNumber")));
    }

    private JsonObject directory(JsonObject r) {
        double lat = num(s(r, "latitud")), lng = num(s(r, "longitud"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) return err("No pudimos obtener tu ubicación. Intenta de nuevo.");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "tipo").equals(s(r, "tipoProveedor")) && km(lat, lng, p) <= PROVIDER_RADIUS_KM) found.add(p);
        }
        found.sort((x, y) -> Double.compare(km(lat, lng, x), km(lat, lng, y)));
        JsonArray datos = new JsonArray();
        for (JsonObject p : found)
            datos.add(obj("name", s(p, "name"), "lat", s(p, "lat"), "lng", s(p, "lng"), "direccion", s(p, "direccion"),
                    "telefono", s(p, "telefono")));
        return ok(datos);
    }

    private JsonObject places(Map<String, String> q) {
        JsonObject res = obj("html_attributions", new JsonArray());
        String[] loc = q.getOrDefault("location", "").split(",");
        double lat = loc.length == 2 ? num(loc[0]) : Double.NaN, lng = loc.length == 2 ? num(loc[1]) : Double.NaN;
        String text = q.getOrDefault("query", "").trim().toLowerCase();
        // Any non-blank key is accepted here, unlike Google's service, which also answers
        // REQUEST_DENIED for a key that is invalid or not enabled for the Places API.
        if (q.getOrDefault("key", "").isBlank()) {
            res.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            res.addProperty("status", "REQUEST_DENIED");
        } else if (text.isEmpty() || Double.isNaN(lat) || Double.isNaN(lng)) {
            res.addProperty("error_message", "Invalid request. Missing or invalid 'query' or 'location' parameter.");
            res.addProperty("status", "INVALID_REQUEST");
        }
        JsonArray results = new JsonArray();
        res.add("results", results);
        if (res.has("status")) return res;
        // The radius (50 km when absent) is a hard cut-off here, unlike Google's Text Search,
        // where location and radius only bias the results and farther places may still come back.
        double radiusKm = num(q.getOrDefault("radius", "50000")) / 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            boolean match = s(p, "name").toLowerCase().contains(text);
            for (JsonElement t : p.getAsJsonArray("tags")) match |= t.getAsString().equalsIgnoreCase(text);
            if (match && km(lat, lng, p) <= radiusKm) found.add(p);
        }
        found.sort((x, y) -> Double.compare(km(lat, lng, x), km(lat, lng, y)));
        // All matches come back in one response, nearest first, with no next_page_token, unlike
        // Google's service, which gives at most 20 results a page and a next_page_token for more.
        for (JsonObject p : found)
            results.add(obj("name", s(p, "name"), "formatted_address", s(p, "direccion"), "place_id", s(p, "place_id"),
                    "geometry", obj("location", pick(p, "lat", "lng")), "types", p.get("tags")));
        res.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return res;
    }

    // ---- helpers

    private JsonObject byCve(String cve) {
        for (JsonObject a : accounts.values()) if (!cve.isEmpty() && s(a, "cve_usuario").equals(cve)) return a;
        return null;
    }

    private JsonObject byDevice(String device) {
        for (JsonObject a : accounts.values()) if (!device.isEmpty() && s(a, "id_dispositivo").equals(device)) return a;
        return null;
    }

    private static JsonObject ok(JsonElement datos) {
        JsonObject o = obj("validacion", true);
        if (datos != null) o.add("datos", datos);
        return o;
    }

    private static JsonObject err(String message) {
        return obj("validacion", false, "errorDescripcion", message);
    }

    // First present, non-null key of o as trimmed text, or "".
    private static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
        return "";
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double km(double lat, double lng, JsonObject p) {
        double dLat = Math.toRadians(p.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(p.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
