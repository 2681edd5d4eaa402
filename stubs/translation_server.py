# Local stand-in for the public translation web service that
# utils/TranslationNew calls (GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=..),
# for runs and tests. It translates for real with Debian's apertium
# (apt-get install -y apertium apertium-eng-spa): English <-> Spanish.
# A pair without apertium data, a missing q or an unknown path gets an error answer.
# Usage: python3 stubs/translation_server.py [PORT]   (default 8765, binds 127.0.0.1)
import json
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

# translation-service (ISO 639-1) codes -> apertium (ISO 639-3) codes
CODES = {"en": "eng", "es": "spa"}


def apertium_modes():
    try:
        out = subprocess.run(["apertium", "-l"], capture_output=True, text=True, timeout=30).stdout
    except (OSError, subprocess.SubprocessError):
        return set()
    return {line.strip() for line in out.splitlines() if line.strip()}


def translate(text, sl, tl):
    mode = "%s-%s" % (CODES.get(sl, sl), CODES.get(tl, tl))
    if mode not in apertium_modes():
        return None
    proc = subprocess.run(["apertium", "-u", mode], input=text.encode("utf-8"),
                          capture_output=True, timeout=60)
    if proc.returncode != 0:
        return None
    return proc.stdout.decode("utf-8").strip()


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, ctype="text/plain; charset=utf-8"):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/translate_a/single":
            return self.reply(404, "not found\n")
        args = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        text, sl, tl = args.get("q"), args.get("sl", "auto"), args.get("tl", "")
        if text is None or not tl:
            return self.reply(400, "missing q or tl\n")
        if sl == "auto":
            sl = "en"
        try:
            result = text if sl == tl else translate(text, sl, tl)
        except (OSError, subprocess.SubprocessError):
            result = None
        if result is None:
            return self.reply(400, "unsupported language pair %s-%s\n" % (sl, tl))
        body = [[[result, text, None, None, 1]], None, sl]
        self.reply(200, json.dumps(body, ensure_ascii=False), "application/json; charset=utf-8")

    def log_message(self, fmt, *args):
        pass


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
