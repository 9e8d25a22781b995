// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The back end's client accounts, sessions and tokens paths.
 */
public final class AuthRoutes {

    /** Seconds a token lives. */
    static final long TOKEN_LIFETIME = 3600;

    private static final Map<Backend, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A token the back end issued: whose it is and what it says. */
    public static final class TokenInfo {
        public final String uuid;
        public final String origin;
        public final String realm;
        public final String customId;
        public final long expiration;

        TokenInfo(String uuid, String origin, String realm, String customId, long expiration) {
            this.uuid = uuid;
            this.origin = origin;
            this.realm = realm;
            this.customId = customId;
            this.expiration = expiration;
        }
    }

    /** A client the back end knows: anonymous until it registers or signs in through a provider. */
    public static final class Account {
        public final String uuid;
        public final long clientId;
        /** Personal information, in the shape GET v4/my-account/personal-information answers. */
        public final JsonObject info = new JsonObject();
        /** Provider (FACEBOOK, GOOGLE, OAUTH, SIMPLE_AUTH) to the provider token or id the client signs in with. */
        public final Map<String, String> identities = new ConcurrentHashMap<>();
        public volatile boolean registered;
        public volatile boolean activated;
        public volatile String password;
        public volatile long lastActivity = System.currentTimeMillis();

        Account(String uuid, long clientId) {
            this.uuid = uuid;
            this.clientId = clientId;
        }

        public String email() {
            return string(info, "email");
        }
    }

    /** A message the back end sent (printed on its output): an e-mail or, for phones, a text message. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String code;

        Mail(String to, String subject, String code) {
            this.to = to;
            this.subject = subject;
            this.code = code;
        }
    }

    /** A request one of these paths received. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final JsonElement body;

        Received(String method, String path, Map<String, List<String>> headers, JsonElement body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return Backend.Request.header(headers, name);
        }
    }

    /** What the accounts part of one back end holds. */
    public static final class State {
        public final Map<String, TokenInfo> tokens = new ConcurrentHashMap<>();
        /** Each client uuid to the API key its last session was opened with. */
        public final Map<String, String> apiKeys = new ConcurrentHashMap<>();
        public final Map<String, Account> accounts = new ConcurrentHashMap<>();
        /** Uuids of deleted clients: their tokens are answered with 410. */
        public final List<String> gone = new CopyOnWriteArrayList<>();
        public final List<Mail> outbox = new CopyOnWriteArrayList<>();
        public final List<Received> received = new CopyOnWriteArrayList<>();
        /** Each client uuid to the devices linked to it for push, newest last. */
        public final Map<String, List<JsonObject>> linkedDevices = new ConcurrentHashMap<>();
        /** Each client uuid to the action of its last logout. */
        public final Map<String, String> logouts = new ConcurrentHashMap<>();
        /** Seconds the tokens issued from now on live. */
        public volatile long tokenLifetime = TOKEN_LIFETIME;

        final Map<String, String> activationTokens = new ConcurrentHashMap<>();
        final Map<String, String> pinCodes = new ConcurrentHashMap<>();
        final Map<String, String> passwordResetTokens = new ConcurrentHashMap<>();
        final Map<String, String[]> emailChanges = new ConcurrentHashMap<>();
        final Map<String, String[]> phoneUpdates = new ConcurrentHashMap<>();
        final AtomicLong clientIds = new AtomicLong(1000);

        /** The code of the last message of this subject sent to this address, or null. */
        public String lastCode(String to, String subject) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                Mail mail = outbox.get(i);
                if (mail.to.equalsIgnoreCase(to) && mail.subject.equals(subject)) return mail.code;
            }
            return null;
        }

        /** The requests received on the path so far. */
        public List<Received> received(String method, String path) {
            List<Received> list = new ArrayList<>();
            for (Received r : received) {
                if (r.method.equals(method) && r.path.equals(path)) list.add(r);
            }
            return list;
        }

        public Account accountByEmail(String email) {
            for (Account account : accounts.values()) {
                if (account.registered && email != null && email.equalsIgnoreCase(account.email())) return account;
            }
            return null;
        }

        Account accountByIdentity(String provider, String id) {
            for (Account account : accounts.values()) {
                if (id != null && id.equals(account.identities.get(provider))) return account;
            }
            return null;
        }

        Account account(String uuid) {
            return accounts.computeIfAbsent(uuid, u -> {
                Account account = new Account(u, clientIds.incrementAndGet());
                account.info.addProperty("anonymous", true);
                return account;
            });
        }

        /** Deletes the client, as the back office or another device would: its tokens are answered with 410. */
        public void delete(String uuid) {
            accounts.remove(uuid);
            gone.add(uuid);
        }
    }

    private AuthRoutes() {
    }

    public static State state(Backend backend) {
        return STATES.computeIfAbsent(backend, b -> new State());
    }

    /** A route for a client with a valid token. */
    private interface ClientRoute {
        Backend.Response handle(Backend.Request request, JsonObject body, String uuid);
    }

    /** A route for any caller. */
    private interface OpenRoute {
        Backend.Response handle(Backend.Request request, JsonObject body);
    }

    static void register(Backend backend) {
        State s = state(backend);

        open(backend, "sauth/v3/auth/login/client/anonymous", (request, body) -> {
            String uuid = string(body, "uuid");
            if (string(body, "apiKey") == null || uuid == null) {
                return new Backend.Response(400, Backend.error("apiKey and uuid are required"));
            }
            if (s.gone.contains(uuid)) {
                return new Backend.Response(410, Backend.error("client deleted"));
            }
            return ok(issueToken(backend, uuid, "ANONYMOUS", "anonymous_client", null));
        });
        gated(backend, "POST", "sauth/v3/auth/refresh/client", (request, body, uuid) -> {
            TokenInfo presented = s.tokens.get(bearer(request));
            if (string(body, "apiKey") != null) s.apiKeys.put(uuid, string(body, "apiKey"));
            return ok(issueToken(backend, uuid, presented.origin, presented.realm, presented.customId));
        });
        open(backend, "sauth/v3/auth/login/client", (request, body) -> signIn(backend, body, false));
        open(backend, "sauth/v3/auth/login/client/conditional", (request, body) -> signIn(backend, body, true));
        open(backend, "v4/auth/login/client/facebook", (request, body) -> providerSignIn(backend, body, "FACEBOOK", "facebookToken", true));
        open(backend, "v4/auth/login/client/facebook/no-registration", (request, body) -> providerSignIn(backend, body, "FACEBOOK", "facebookToken", false));
        open(backend, "v4/auth/login/client/oauth", (request, body) -> providerSignIn(backend, body, "OAUTH", "accessToken", true));
        open(backend, "v4/auth/login/client/oauth/no-registration", (request, body) -> providerSignIn(backend, body, "OAUTH", "accessToken", false));
        open(backend, "sauth/v3/auth/login/client/simple-auth", (request, body) -> simpleAuth(backend, request, body));

        gated(backend, "POST", "v4/clients/registered", (request, body, uuid) -> {
            String email = string(body, "email");
            String password = string(body, "password");
            if (email == null || password == null || string(body, "uuid") == null) {
                return new Backend.Response(400, Backend.error("email, password and uuid are required"));
            }
            if (s.accountByEmail(email) != null) {
                return new Backend.Response(409, Backend.error("email already registered"));
            }
            Account account = s.account(string(body, "uuid"));
            if (account.registered) {
                return new Backend.Response(409, Backend.error("uuid already registered"));
            }
            body.remove("password");
            body.remove("deviceId");
            merge(account, body);
            account.password = password;
            account.registered = true;
            account.info.addProperty("anonymous", false);
            send(s, email, "activation", UUID.randomUUID().toString(), s.activationTokens);
            return ok(null);
        });
        gated(backend, "POST", "v4/clients/activation/request", (request, body, uuid) -> {
            Account account = s.accountByEmail(string(body, "email"));
            if (account == null) return new Backend.Response(404, Backend.error("no client with this email"));
            if (account.activated) return new Backend.Response(409, Backend.error("client already activated"));
            send(s, account.email(), "activation", UUID.randomUUID().toString(), s.activationTokens);
            return ok(null);
        });
        gated(backend, "POST", "v4/clients/activation/confirmation", (request, body, uuid) -> {
            String email = s.activationTokens.remove(String.valueOf(string(body, "token")));
            Account account = s.accountByEmail(email);
            if (account == null) return new Backend.Response(400, Backend.error("invalid activation token"));
            account.activated = true;
            return ok(null);
        });
        gated(backend, "POST", "sauth/clients/activation/by-pin-code/request", (request, body, uuid) -> {
            Account account = s.accountByEmail(string(body, "email"));
            if (account == null) return new Backend.Response(404, Backend.error("no client with this email"));
            if (account.activated) return new Backend.Response(409, Backend.error("client already activated"));
            String pin = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            s.pinCodes.put(account.email().toLowerCase(Locale.ROOT), pin);
            mail(s, account.email(), "activation PIN", pin);
            return ok(null);
        });
        gated(backend, "POST", "sauth/clients/activation/by-pin-code/confirmation", (request, body, uuid) -> {
            String email = string(body, "email");
            Account account = s.accountByEmail(email);
            String pin = email == null ? null : s.pinCodes.get(email.toLowerCase(Locale.ROOT));
            if (account == null || pin == null || !pin.equals(string(body, "pinCode"))) {
                return new Backend.Response(400, Backend.error("invalid PIN code"));
            }
            s.pinCodes.remove(email.toLowerCase(Locale.ROOT));
            account.activated = true;
            return ok(null);
        });
        gated(backend, "POST", "v4/clients/password-reset/request", (request, body, uuid) -> {
            Account account = s.accountByEmail(string(body, "email"));
            if (account == null) return new Backend.Response(404, Backend.error("no client with this email"));
            send(s, account.email(), "password reset", UUID.randomUUID().toString(), s.passwordResetTokens);
            return ok(null);
        });
        gated(backend, "POST", "v4/clients/password-reset/confirmation", (request, body, uuid) -> {
            Account account = s.accountByEmail(s.passwordResetTokens.get(String.valueOf(string(body, "token"))));
            if (account == null || string(body, "password") == null) {
                return new Backend.Response(400, Backend.error("invalid password reset token"));
            }
            s.passwordResetTokens.remove(string(body, "token"));
            account.password = string(body, "password");
            return ok(null);
        });
        signedIn(backend, "v4/my-account/change-password", (request, body, account) -> {
            if (account.password == null || !account.password.equals(string(body, "oldPassword"))) {
                return new Backend.Response(403, Backend.error("wrong password"));
            }
            if (string(body, "password") == null) return new Backend.Response(400, Backend.error("password is required"));
            account.password = string(body, "password");
            return ok(null);
        });

        gated(backend, "GET", "v4/my-account/personal-information", (request, body, uuid) -> {
            Account account = s.account(uuid);
            JsonObject answer = account.info.deepCopy();
            answer.addProperty("uuid", uuid);
            answer.addProperty("clientId", account.clientId);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            answer.addProperty("lastActivityDate", format.format(new Date(account.lastActivity)));
            return ok(answer);
        });
        gated(backend, "POST", "v4/my-account/personal-information", (request, body, uuid) -> {
            body.remove("uuid");
            body.remove("anonymous");
            merge(s.account(uuid), body);
            return ok(null);
        });

        signedIn(backend, "sauth/v2/my-account/email-change/request", (request, body, account) ->
                emailChange(s, account, body, account.password != null ? checkPassword(account, body) : checkToken(account, string(body, "externalToken"))));
        signedIn(backend, "v4/my-account/email-change/request", (request, body, account) ->
                emailChange(s, account, body, checkPassword(account, body)));
        signedIn(backend, "v4/clients/facebook/email-change/request", (request, body, account) ->
                emailChange(s, account, body, account.identities.containsKey("FACEBOOK") ? null : "client does not sign in with Facebook"));
        gated(backend, "POST", "v4/my-account/email-change/confirmation", (request, body, uuid) -> {
            String[] change = s.emailChanges.remove(String.valueOf(string(body, "token")));
            Account account = change == null ? null : s.accounts.get(change[0]);
            if (account == null) return new Backend.Response(400, Backend.error("invalid email change token"));
            account.info.addProperty("email", change[1]);
            agreement(account, "email", body.get("newsletterAgreement"));
            return ok(null);
        });
        signedIn(backend, "v4/my-account/phone-update/request", (request, body, account) -> {
            String phone = string(body, "phone");
            if (phone == null) return new Backend.Response(400, Backend.error("phone is required"));
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            s.phoneUpdates.put(account.uuid, new String[]{phone, code});
            mail(s, phone, "phone confirmation", code);
            return ok(null);
        });
        signedIn(backend, "v4/my-account/phone-update/confirmation", (request, body, account) -> {
            String[] update = s.phoneUpdates.get(account.uuid);
            if (update == null || !update[0].equals(string(body, "phone")) || !update[1].equals(string(body, "confirmationCode"))) {
                return new Backend.Response(400, Backend.error("invalid confirmation code"));
            }
            s.phoneUpdates.remove(account.uuid);
            account.info.addProperty("phone", update[0]);
            agreement(account, "sms", body.get("smsAgreement"));
            return ok(null);
        });

        signedIn(backend, "sauth/v2/my-account/delete", (request, body, account) -> {
            String provider = string(body, "identityProvider");
            String refused = "IXLERA".equals(provider) ? checkPassword(account, body)
                    : provider == null || !String.valueOf(account.identities.get(provider)).equals(string(body, "identityProviderToken"))
                    ? "wrong identity provider token" : null;
            return delete(s, account, refused);
        });
        signedIn(backend, "v4/my-account/delete", (request, body, account) -> delete(s, account, checkPassword(account, body)));
        signedIn(backend, "v4/clients/facebook/deleted", (request, body, account) ->
                delete(s, account, checkIdentity(account, body, "FACEBOOK", "facebookToken")));
        signedIn(backend, "v4/clients/oauth/deleted", (request, body, account) ->
                delete(s, account, checkIdentity(account, body, "OAUTH", "accessToken")));

        gated(backend, "POST", "v4/clients/by-uuid/{uuid}/linked-devices", (request, body, uuid) -> {
            if (!uuid.equals(request.params.get("uuid"))) {
                return new Backend.Response(403, Backend.error("token does not belong to this client"));
            }
            if (string(body, "registrationId") == null || string(body, "deviceId") == null) {
                return new Backend.Response(400, Backend.error("registrationId and deviceId are required"));
            }
            s.linkedDevices.computeIfAbsent(uuid, u -> new CopyOnWriteArrayList<>()).add(body);
            return ok(null);
        });
        gated(backend, "POST", "sauth/v3/my-account/logout", (request, body, uuid) -> {
            s.logouts.put(uuid, String.valueOf(string(body, "action")));
            backend.tokens.values().removeIf(uuid::equals);
            return ok(null);
        });
    }

    /** POST sauth/v3/auth/login/client[/conditional]: a login and password, or a provider token. */
    private static Backend.Response signIn(Backend backend, JsonObject body, boolean conditional) {
        State s = state(backend);
        String provider = string(body, "identityProvider");
        if (provider == null || string(body, "uuid") == null) {
            return new Backend.Response(400, Backend.error("identityProvider and uuid are required"));
        }
        Account account;
        if (provider.equals("IXLERA")) {
            account = s.accountByEmail(string(body, "login"));
            if (account == null || account.password == null || !account.password.equals(string(body, "password"))) {
                return new Backend.Response(403, Backend.error("invalid login or password"));
            }
            if (!account.activated) {
                if (conditional) return ok(conditions("CONDITIONS_REQUIRED", "ACTIVATION"));
                return new Backend.Response(403, Backend.error("client not activated"));
            }
        } else {
            String id = string(body, "identityProviderToken");
            if (id == null) return new Backend.Response(400, Backend.error("identityProviderToken is required"));
            account = s.accountByIdentity(provider, id);
            if (account == null) {
                if (conditional && !body.has("agreements")) return ok(conditions("REGISTRATION_REQUIRED", "AGREEMENTS"));
                account = registerByProvider(s, body, provider, id);
            }
        }
        if (string(body, "customId") != null) account.info.addProperty("customId", string(body, "customId"));
        Map<String, Object> token = issueToken(backend, adopt(s, account, string(body, "uuid")), provider, "client", string(body, "customId"));
        if (conditional) token.put("status", "SUCCESS");
        return ok(token);
    }

    /** The deprecated Facebook and OAuth sign-in paths; without registration, an unknown client is refused. */
    private static Backend.Response providerSignIn(Backend backend, JsonObject body, String provider, String field, boolean registers) {
        State s = state(backend);
        String id = string(body, field);
        if (id == null || string(body, "uuid") == null) {
            return new Backend.Response(400, Backend.error(field + " and uuid are required"));
        }
        Account account = s.accountByIdentity(provider, id);
        if (account == null) {
            if (!registers) return new Backend.Response(404, Backend.error("client not registered"));
            account = registerByProvider(s, body, provider, id);
        }
        return ok(issueToken(backend, adopt(s, account, string(body, "uuid")), provider, "client", string(body, "customId")));
    }

    /**
     * The uuid a sign-in sent becomes a uuid of the account, and the token is issued for it; an account
     * that held it as its last uuid stays known under a new one.
     */
    private static String adopt(State s, Account account, String uuid) {
        Account previous = s.accounts.put(uuid, account);
        if (previous != null && !s.accounts.containsValue(previous)) s.accounts.put(UUID.randomUUID().toString(), previous);
        return uuid;
    }

    private static Account registerByProvider(State s, JsonObject body, String provider, String id) {
        String uuid = string(body, "uuid");
        Account account = s.accounts.containsKey(uuid) && s.accounts.get(uuid).registered
                ? s.account(UUID.randomUUID().toString()) : s.account(uuid);
        account.identities.put(provider, id);
        account.registered = true;
        account.activated = true;
        account.info.addProperty("anonymous", false);
        if (body.has("agreements") && body.get("agreements").isJsonObject()) account.info.add("agreements", body.get("agreements"));
        if (body.has("attributes") && body.get("attributes").isJsonObject()) account.info.add("attributes", body.get("attributes"));
        return account;
    }

    /**
     * POST sauth/v3/auth/login/client/simple-auth: the client's data, vouched for by the
     * X-Simple-Auth-Hash header: sha256 of email:customId:uuid:clientUuid:apiKey:salt, where email,
     * uuid and the API key are lower-cased, clientUuid is a client the back end issued a token to
     * with that API key, and the salt is the application's (data/auth-applications.json).
     */
    private static Backend.Response simpleAuth(Backend backend, Backend.Request request, JsonObject body) {
        State s = state(backend);
        String email = string(body, "email");
        String customId = string(body, "customId");
        String uuid = string(body, "uuid");
        JsonElement app = Backend.data("auth-applications.json").getAsJsonObject().get(
                java.net.URLDecoder.decode(String.valueOf(request.header("Application-Id")), StandardCharsets.UTF_8));
        if (email == null || customId == null || uuid == null || app == null) {
            return new Backend.Response(403, Backend.error("simple authentication needs email, customId, uuid and a known application"));
        }
        String salt = app.getAsJsonObject().get("salt").getAsString();
        String apiKey = null;
        for (Map.Entry<String, String> client : s.apiKeys.entrySet()) {
            String expected = sha256(email.toLowerCase(Locale.ROOT) + ":" + customId + ":" + uuid.toLowerCase(Locale.ROOT) + ":"
                    + client.getKey() + ":" + client.getValue().toLowerCase(Locale.ROOT) + ":" + salt);
            if (expected.equalsIgnoreCase(request.header("X-Simple-Auth-Hash"))) apiKey = client.getValue();
        }
        if (apiKey == null) {
            return new Backend.Response(403, Backend.error("invalid X-Simple-Auth-Hash"));
        }
        Account account = s.accountByIdentity("SIMPLE_AUTH", customId);
        if (account == null) account = s.accountByEmail(email);
        if (account == null) {
            account = s.accounts.containsKey(uuid) && s.accounts.get(uuid).registered ? s.account(UUID.randomUUID().toString()) : s.account(uuid);
            account.registered = true;
            account.activated = true;
            account.info.addProperty("anonymous", false);
        }
        account.identities.put("SIMPLE_AUTH", customId);
        body.remove("uuid");
        merge(account, body);
        s.apiKeys.put(uuid, apiKey);
        return ok(issueToken(backend, adopt(s, account, uuid), "SIMPLE_AUTH", "client", customId));
    }

    private static Map<String, Object> conditions(String status, String condition) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("conditions", Collections.singletonList(condition));
        return answer;
    }

    private static Backend.Response emailChange(State s, Account account, JsonObject body, String refused) {
        if (refused != null) return new Backend.Response(403, Backend.error(refused));
        String email = string(body, "email");
        if (email == null) return new Backend.Response(400, Backend.error("email is required"));
        if (s.accountByEmail(email) != null) return new Backend.Response(409, Backend.error("email already registered"));
        String token = UUID.randomUUID().toString();
        s.emailChanges.put(token, new String[]{account.uuid, email});
        mail(s, email, "email change", token);
        return ok(null);
    }

    private static Backend.Response delete(State s, Account account, String refused) {
        if (refused != null) return new Backend.Response(403, Backend.error(refused));
        for (Map.Entry<String, Account> e : s.accounts.entrySet()) if (e.getValue() == account) s.delete(e.getKey());
        return ok(null);
    }

    private static String checkPassword(Account account, JsonObject body) {
        return account.password != null && account.password.equals(string(body, "password")) ? null : "wrong password";
    }

    private static String checkToken(Account account, String token) {
        return token != null && account.identities.containsValue(token) ? null : "wrong external token";
    }

    private static String checkIdentity(Account account, JsonObject body, String provider, String field) {
        return String.valueOf(account.identities.get(provider)).equals(string(body, field)) ? null : "wrong " + field;
    }

    private static void agreement(Account account, String channel, JsonElement value) {
        if (value == null || value.isJsonNull()) return;
        if (!account.info.has("agreements") || !account.info.get("agreements").isJsonObject()) account.info.add("agreements", new JsonObject());
        account.info.getAsJsonObject("agreements").add(channel, value);
    }

    private static void merge(Account account, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull()) account.info.add(e.getKey(), e.getValue());
        }
    }

    private static void send(State s, String to, String subject, String code, Map<String, String> codes) {
        codes.put(code, to);
        mail(s, to, subject, code);
    }

    private static void mail(State s, String to, String subject, String code) {
        s.outbox.add(new Mail(to, subject, code));
        System.out.println("stub back end: to " + to + ": " + subject + " code " + code);
    }

    /** A new token for the client, in the shape the SDK's AuthToken reads. */
    static Map<String, Object> issueToken(Backend backend, String uuid, String origin, String realm, String customId) {
        State s = state(backend);
        String token = UUID.randomUUID().toString();
        long expiration = System.currentTimeMillis() / 1000 + s.tokenLifetime;
        s.tokens.put(token, new TokenInfo(uuid, origin, realm, customId, expiration));
        backend.tokens.put(token, uuid);
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", token);
        answer.put("expiration", expiration);
        answer.put("realm", realm);
        answer.put("origin", origin);
        answer.put("customId", customId);
        return answer;
    }

    private static void open(Backend backend, String path, OpenRoute route) {
        State s = state(backend);
        backend.on("POST", path, request -> {
            s.received.add(new Received("POST", path, request.headers, request.body));
            if (request.body == null || !request.body.isJsonObject()) {
                return new Backend.Response(400, Backend.error("a JSON object is required"));
            }
            Backend.Response response = route.handle(request, request.body.getAsJsonObject().deepCopy());
            Object token = response.body instanceof Map ? ((Map<?, ?>) response.body).get("token") : null;
            String apiKey = string(request.body.getAsJsonObject(), "apiKey");
            if (token != null && apiKey != null) s.apiKeys.put(backend.tokens.get(token), apiKey);
            return response;
        });
    }

    private static void gated(Backend backend, String method, String path, ClientRoute route) {
        State s = state(backend);
        backend.on(method, path, request -> {
            s.received.add(new Received(method, path, request.headers, request.body));
            String token = bearer(request);
            String uuid = token == null ? null : backend.tokens.get(token);
            TokenInfo info = token == null ? null : s.tokens.get(token);
            if (uuid == null || info != null && info.expiration <= System.currentTimeMillis() / 1000) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            if (s.gone.contains(uuid)) {
                return new Backend.Response(410, Backend.error("client deleted"));
            }
            if (s.accounts.containsKey(uuid)) s.accounts.get(uuid).lastActivity = System.currentTimeMillis();
            if (method.equals("POST") && (request.body == null || !request.body.isJsonObject())) {
                return new Backend.Response(400, Backend.error("a JSON object is required"));
            }
            return route.handle(request, request.body == null ? new JsonObject() : request.body.getAsJsonObject().deepCopy(), uuid);
        });
    }

    /** A route for a registered client signed in with its token. */
    private static void signedIn(Backend backend, String path, AccountRoute route) {
        State s = state(backend);
        gated(backend, "POST", path, (request, body, uuid) -> {
            Account account = s.accounts.get(uuid);
            TokenInfo info = s.tokens.get(bearer(request));
            if (account == null || !account.registered || info != null && "anonymous_client".equals(info.realm)) {
                return new Backend.Response(403, Backend.error("client not signed in"));
            }
            return route.handle(request, body, account);
        });
    }

    private interface AccountRoute {
        Backend.Response handle(Backend.Request request, JsonObject body, Account account);
    }

    private static String bearer(Backend.Request request) {
        String authorization = request.header("Authorization");
        return authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
    }

    private static Backend.Response ok(Object body) {
        return new Backend.Response(200, body);
    }

    static String string(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
