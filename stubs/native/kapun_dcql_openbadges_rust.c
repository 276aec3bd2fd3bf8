/*
 * Stand-in for the native library libkapun_dcql_openbadges_rust, which can't be had here: a small
 * working replacement on cJSON, with only the functions that the Kotlin bindings call.
 * It reads the seven properties that Open Badges 3.0 requires of a credential from JSON text or
 * from the iTXt chunk "openbadgecredential" of a baked PNG, and checks each @context entry against
 * the contexts it knows. It does no JSON-LD processing and no RDF canonicalization: the
 * canonicalized parse gives the same record as the plain one.
 * Conventions of the bindings' runtime: a RustBuffer is malloc'd and freed by whoever receives it;
 * numbers are big-endian; a top-level string is its bare UTF-8 bytes, a nested string or byte array
 * an i32 length then the bytes, a list an i32 count then its items; Kotlin's handles are odd.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <cjson/cJSON.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

typedef struct {
    void (*free)(uint64_t handle);
    uint64_t (*clone)(uint64_t handle);
    void (*alg)(uint64_t handle, RustBuffer *out, RustCallStatus *status);
    void (*sign)(uint64_t handle, RustBuffer bytes, RustBuffer *out, RustCallStatus *status);
} SignatureCreatorVTable;

/* ParseError tags, and the tags of the JsonLDParseError nested in JsonLd. */
enum { JSON_LD = 1, NO_INFO_CHUNKS = 2, CORRUPTED_CHUNKS = 3 };
enum { INVALID_JSON = 1, UNKNOWN_CONTEXT = 2 };

static const char *known_contexts[] = {
    "https://www.w3.org/ns/credentials/v2",
    "https://purl.imsglobal.org/spec/ob/v3p0/context-3.0.3.json",
};

static SignatureCreatorVTable vtable;

int32_t ffi_kapun_dcql_openbadges_rust_uniffi_contract_version(void) { return 30; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_func_deserialize_open_badges_303_from_str(void) { return 13701; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential(void) { return -26001; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential_canonicalized(void) { return -3436; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_func_serialize_open_badges_303(void) { return 17926; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_alg(void) { return -17324; }
int16_t uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_sign(void) { return 11400; }

/* Writing a buffer that grows as it is filled. */
static RustBuffer buf_new(void) { return (RustBuffer){64, 0, malloc(64)}; }

static void put(RustBuffer *b, const void *bytes, uint64_t n) {
    if (b->len + n > b->capacity) {
        b->capacity = (b->len + n) * 2;
        b->data = realloc(b->data, b->capacity);
    }
    memcpy(b->data + b->len, bytes, n);
    b->len += n;
}

static void put_i32(RustBuffer *b, uint32_t v) {
    uint8_t be[4] = {v >> 24, v >> 16, v >> 8, v};
    put(b, be, 4);
}

static void put_str(RustBuffer *b, const char *s) {
    put_i32(b, strlen(s));
    put(b, s, strlen(s));
}

/* Reading a buffer that the bindings wrote. */
typedef struct { const uint8_t *p; uint64_t pos; } Reader;

static uint32_t be32(const uint8_t *p) { return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }

static uint32_t get_i32(Reader *r) {
    r->pos += 4;
    return be32(r->p + r->pos - 4);
}

static char *get_str(Reader *r) {
    uint32_t n = get_i32(r);
    char *s = malloc(n + 1);
    memcpy(s, r->p + r->pos, n);
    s[n] = 0;
    r->pos += n;
    return s;
}

/* Status code 1: the declared ParseError; code 2: an unexpected error, its message in error_buf. */
static RustBuffer fail(RustCallStatus *status, uint32_t error, uint32_t json_ld_error) {
    status->code = 1;
    status->error_buf = buf_new();
    put_i32(&status->error_buf, error);
    if (error == JSON_LD) put_i32(&status->error_buf, json_ld_error);
    return (RustBuffer){0};
}

static void unexpected(RustCallStatus *status, const char *message) {
    status->code = 2;
    status->error_buf = buf_new();
    put(&status->error_buf, message, strlen(message));
}

static int is_string_list(const cJSON *v) {
    const cJSON *e;
    if (!cJSON_IsArray(v)) return 0;
    cJSON_ArrayForEach(e, v) if (!cJSON_IsString(e)) return 0;
    return 1;
}

static void put_list(RustBuffer *b, const cJSON *list) {
    const cJSON *e;
    put_i32(b, cJSON_GetArraySize(list));
    cJSON_ArrayForEach(e, list) put_str(b, e->valuestring);
}

static void put_json(RustBuffer *b, const cJSON *v) {
    char *text = cJSON_PrintUnformatted(v);
    put_str(b, text);
    free(text);
}

/* Reads a lowered List<String> into a JSON array. */
static cJSON *get_list(Reader *r) {
    cJSON *list = cJSON_CreateArray();
    for (uint32_t n = get_i32(r); n > 0; n--) {
        char *s = get_str(r);
        cJSON_AddItemToArray(list, cJSON_CreateString(s));
        free(s);
    }
    return list;
}

/* Whether url is a built-in context, or one of extra (a JSON array of strings, or NULL). */
static int known_context(const char *url, const cJSON *extra) {
    const cJSON *e;
    for (size_t i = 0; i < sizeof known_contexts / sizeof *known_contexts; i++)
        if (!strcmp(url, known_contexts[i])) return 1;
    cJSON_ArrayForEach(e, extra) if (!strcmp(url, e->valuestring)) return 1;
    return 0;
}

/* Parses a credential's JSON text into an OpenBadges303Credential record; with check_contexts,
 * every @context entry must be known to known_context. */
static RustBuffer read_credential(const char *text, size_t len, int check_contexts, const cJSON *extra,
                                  RustCallStatus *status) {
    cJSON *root = cJSON_ParseWithLength(text, len);
    const cJSON *context = cJSON_GetObjectItemCaseSensitive(root, "@context");
    const cJSON *id = cJSON_GetObjectItemCaseSensitive(root, "id");
    const cJSON *type = cJSON_GetObjectItemCaseSensitive(root, "type");
    const cJSON *name = cJSON_GetObjectItemCaseSensitive(root, "name");
    const cJSON *issuer = cJSON_GetObjectItemCaseSensitive(root, "issuer");
    const cJSON *valid_from = cJSON_GetObjectItemCaseSensitive(root, "validFrom");
    const cJSON *subject = cJSON_GetObjectItemCaseSensitive(root, "credentialSubject");
    const cJSON *e;
    RustBuffer out;
    if (!is_string_list(context) || !cJSON_IsString(id) || !(cJSON_IsString(type) || is_string_list(type))
        || !cJSON_IsString(name) || !(cJSON_IsString(issuer) || cJSON_IsObject(issuer))
        || !cJSON_IsString(valid_from) || !cJSON_IsObject(subject)) {
        cJSON_Delete(root);
        return fail(status, JSON_LD, INVALID_JSON);
    }
    if (check_contexts) {
        cJSON_ArrayForEach(e, context) if (!known_context(e->valuestring, extra)) {
            cJSON_Delete(root);
            return fail(status, JSON_LD, UNKNOWN_CONTEXT);
        }
    }
    out = buf_new();
    put_list(&out, context);
    put_str(&out, id->valuestring);
    if (cJSON_IsString(type)) {
        put_i32(&out, 1);
        put_str(&out, type->valuestring);
    } else {
        put_list(&out, type);
    }
    put_str(&out, name->valuestring);
    put_json(&out, issuer);
    put_str(&out, valid_from->valuestring);
    put_json(&out, subject);
    cJSON_Delete(root);
    return out;
}

static uint32_t crc32(const uint8_t *p, size_t n) {
    uint32_t c = 0xffffffff;
    while (n--) {
        c ^= *p++;
        for (int k = 0; k < 8; k++) c = c >> 1 ^ (0xedb88320 & -(c & 1));
    }
    return ~c;
}

/* Finds the text of the iTXt chunk "openbadgecredential" in a PNG: 0, or the ParseError tag. */
static int find_credential(const uint8_t *png, uint64_t len, const char **text, size_t *text_len) {
    static const uint8_t signature[8] = {137, 'P', 'N', 'G', '\r', '\n', 26, '\n'};
    *text = NULL;
    if (len < 8 || memcmp(png, signature, 8)) return CORRUPTED_CHUNKS;
    for (uint64_t pos = 8; pos < len; pos += 12 + be32(png + pos)) {
        if (len - pos < 12 || be32(png + pos) > len - pos - 12) return CORRUPTED_CHUNKS;
        uint32_t n = be32(png + pos);
        const uint8_t *type = png + pos + 4, *data = type + 4, *end = data + n, *p = data + 22;
        if (crc32(type, n + 4) != be32(end)) return CORRUPTED_CHUNKS;
        if (!memcmp(type, "IEND", 4)) break;
        if (memcmp(type, "iTXt", 4) || n < 22 || memcmp(data, "openbadgecredential", 20)) continue;
        /* keyword\0, compression flag and method, language tag\0, translated keyword\0, text */
        for (int nuls = 0; nuls < 2; p++) {
            if (p == end) return CORRUPTED_CHUNKS;
            if (!*p) nuls++;
        }
        *text = (const char *)p;
        *text_len = end - p;
    }
    return *text ? 0 : NO_INFO_CHUNKS;
}

/* image is a lowered byte array, which is consumed; extra the contexts passed in, or NULL. */
static RustBuffer parse_image(RustBuffer image, const cJSON *extra, RustCallStatus *status) {
    const char *text;
    size_t text_len;
    int error = find_credential(image.data + 4, be32(image.data), &text, &text_len);
    RustBuffer out = error ? fail(status, error, 0) : read_credential(text, text_len, 1, extra, status);
    free(image.data);
    return out;
}

RustBuffer uniffi_kapun_dcql_openbadges_rust_fn_func_deserialize_open_badges_303_from_str(RustBuffer badge,
                                                                                       RustCallStatus *status) {
    RustBuffer out = read_credential((const char *)badge.data, badge.len, 0, NULL, status);
    free(badge.data);
    return out;
}

static void add_str(cJSON *o, const char *key, Reader *r) {
    char *s = get_str(r);
    cJSON_AddStringToObject(o, key, s);
    free(s);
}

/* A JSON text is embedded as its value; a text that is not JSON as a string. */
static void add_json(cJSON *o, const char *key, Reader *r) {
    char *s = get_str(r);
    cJSON *v = cJSON_Parse(s);
    cJSON_AddItemToObject(o, key, v ? v : cJSON_CreateString(s));
    free(s);
}

RustBuffer uniffi_kapun_dcql_openbadges_rust_fn_func_serialize_open_badges_303(RustBuffer badge, RustCallStatus *status) {
    Reader r = {badge.data, 0};
    cJSON *root = cJSON_CreateObject();
    char *text;
    cJSON_AddItemToObject(root, "@context", get_list(&r));
    add_str(root, "id", &r);
    cJSON_AddItemToObject(root, "type", get_list(&r));
    add_str(root, "name", &r);
    add_json(root, "issuer", &r);
    add_str(root, "validFrom", &r);
    add_json(root, "credentialSubject", &r);
    free(badge.data);
    text = cJSON_PrintUnformatted(root);
    cJSON_Delete(root);
    return (RustBuffer){strlen(text) + 1, strlen(text), (uint8_t *)text};
}

RustBuffer uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential_canonicalized(
    RustBuffer image_bytes, RustCallStatus *status) {
    return parse_image(image_bytes, NULL, status);
}

/* The async parse: its future holds the outcome at once, so the first poll says ready (0). */
typedef struct { RustBuffer result; RustCallStatus status; int cancelled; } Future;

uint64_t uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential(RustBuffer image_bytes,
                                                                                 RustBuffer additional_context) {
    Future *f = calloc(1, sizeof *f);
    Reader r = {additional_context.data, 0};
    cJSON *extra = get_list(&r);
    free(additional_context.data);
    f->result = parse_image(image_bytes, extra, &f->status);
    cJSON_Delete(extra);
    return (uintptr_t)f;
}

void ffi_kapun_dcql_openbadges_rust_rust_future_poll_rust_buffer(uint64_t handle,
                                                                 void (*callback)(uint64_t data, int8_t poll_result),
                                                                 uint64_t data) {
    callback(data, 0);
}

RustBuffer ffi_kapun_dcql_openbadges_rust_rust_future_complete_rust_buffer(uint64_t handle, RustCallStatus *status) {
    Future *f = (Future *)(uintptr_t)handle;
    RustBuffer out = f->result;
    if (f->cancelled) {
        unexpected(status, "the future was cancelled");
        return (RustBuffer){0};
    }
    *status = f->status;
    f->result = f->status.error_buf = (RustBuffer){0};
    return out;
}

void ffi_kapun_dcql_openbadges_rust_rust_future_cancel_rust_buffer(uint64_t handle) {
    ((Future *)(uintptr_t)handle)->cancelled = 1;
}

void ffi_kapun_dcql_openbadges_rust_rust_future_free_rust_buffer(uint64_t handle) {
    Future *f = (Future *)(uintptr_t)handle;
    free(f->result.data);
    free(f->status.error_buf.data);
    free(f);
}

void uniffi_kapun_dcql_openbadges_rust_fn_init_callback_vtable_signaturecreator(const SignatureCreatorVTable *v) {
    vtable = *v;
}

/* The stand-in holds no signers of its own: only Kotlin's (odd) handles name one, through the vtable. */
static int no_signer(uint64_t handle, RustCallStatus *status) {
    if (handle & 1) return 0;
    unexpected(status, "no SignatureCreator holds this handle");
    return 1;
}

uint64_t uniffi_kapun_dcql_openbadges_rust_fn_clone_signaturecreator(uint64_t handle, RustCallStatus *status) {
    return no_signer(handle, status) ? 0 : vtable.clone(handle);
}

void uniffi_kapun_dcql_openbadges_rust_fn_free_signaturecreator(uint64_t handle, RustCallStatus *status) {
    if (!no_signer(handle, status)) vtable.free(handle);
}

/* Each method call consumes its handle; the callback's error status reaches the caller as it came. */
RustBuffer uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_alg(uint64_t handle, RustCallStatus *status) {
    RustBuffer out = {0};
    if (no_signer(handle, status)) return out;
    vtable.alg(handle, &out, status);
    vtable.free(handle);
    return out;
}

RustBuffer uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_sign(uint64_t handle, RustBuffer bytes,
                                                                           RustCallStatus *status) {
    RustBuffer out = {0};
    if (no_signer(handle, status)) {
        free(bytes.data);
        return out;
    }
    vtable.sign(handle, bytes, &out, status);
    vtable.free(handle);
    return out;
}
