# Stand-in for the wallpaper server (stubs/server): answers the app's four catalogue POSTs from the folders that
# catalogue.py writes, and serves the material and preview files with Range support. Python 3 standard library only.
# http on 127.0.0.1:80 and https on 127.0.0.1:443 (certificate from start.sh); the app's hosts point here through the
# hosts file that start.sh writes. Run it with start.sh and stop it with stop.sh.
import base64
import json
import os
import random
import ssl
import string
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote

import catalogue

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, 'run')
ROOT = os.path.join(RUN, 'catalogue')
API = '/Material_library/public/V2/NewWallPaper/'
# (host, endpoint) -> (catalogue folder, how `data` is sent: the group list itself, or 5 filler characters + Base64)
ROUTES = {
    ('api.wallpaper.example', 'getGroupWallPapers'): ('live', 'list'),
    ('s2.materials.example', 'getGroupWallPapers'): ('4k', 'list'),
    ('api.wallpaper.example', 'getGroup4D'): ('4d', 'base64'),
    ('s5.wallpaper-feed.example', 'getDailyWallpapers'): ('gift', 'base64'),
}
TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.mp4': 'video/mp4', '.zip': 'application/zip',
         '.json': 'application/json'}


def read_json(path):
    with open(path, encoding='utf-8') as f:
        return json.load(f)


def folders(path):
    return sorted(e.path for e in os.scandir(path) if e.is_dir())


def link(base, path):
    return base + '/files/' + quote(os.path.relpath(path, ROOT).replace(os.sep, '/'))


def groups(kind, base):
    """The catalogue folder as the list of groups (or, for the gifts, of items) the app parses; URLs on base."""
    result = []
    for group_dir in folders(os.path.join(ROOT, kind)):
        group = read_json(os.path.join(group_dir, 'group.json'))
        materials = []
        for item_dir in folders(group_dir):
            item = read_json(os.path.join(item_dir, 'item.json'))
            files = os.listdir(item_dir)

            def url(name):
                return link(base, os.path.join(item_dir, name)) if name in files else ''
            small, big = url('small.png'), url('big.png')
            media = url('video.mp4') or url('layers.zip') or big
            if kind == 'gift':
                materials.append({'id': item['id'], 'uniqid': item['uniqid'], 'name': item['name'],
                                  'desc': item['desc'], 'type': item['type'], 'like': item['like'], 'statue': 1,
                                  'daily_img': small, 'daily_image': big,
                                  'daily_4data': media if item['type'] != 1 else '',
                                  'data_size': os.path.getsize(os.path.join(item_dir, media.rsplit('/', 1)[1]))})
                continue
            # Both image field spellings: the static and 4K/4D models read *_image_url, the live model small/big_image.
            materials.append({'id': item['id'], 'uniqid': item['uniqid'], 'item_name': item['name'],
                              'desc': item['desc'], 'small_image_url': small, 'big_image_url': big,
                              'small_image': small, 'big_image': big, 'data_url': media,
                              'video_url': url('video.mp4'), 'small_out_img': '', 'big_out_img': '',
                              'is_outside': 0, 'is_rec': 0, 'is_hot': item['is_hot'], 'is_hd': item['is_hd'],
                              'is_new': item['is_new'], 'is_lock': 0, 'is_voice': 0, 'is_free': 1,
                              'like': item['like'], 'country_code': '', 'statue': 1,
                              'pivot': {'g_id': group['id'], 'm_id': item['id']}})
        if kind == 'gift':
            result.extend(materials)
        else:
            result.append({'id': group['id'], 'index': group['index'], 'name': group['name'],
                           'icon': link(base, os.path.join(group_dir, 'icon.png')),
                           'material': materials})
    return result


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    scheme = 'http'

    def host(self):
        return (self.headers.get('Host') or '').split(':')[0].lower()

    def send(self, code, body, content_type='application/json; charset=utf-8', headers=()):
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def envelope(self, code, status, msg, data):
        body = {'status': status, 'msg': msg, 'server_time': int(time.time()), 'data': data}
        self.send(code, json.dumps(body).encode())

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = parse_qs(self.rfile.read(length).decode('utf-8', 'replace'))
        path = self.path.split('?')[0]
        route = ROUTES.get((self.host(), path[len(API):])) if path.startswith(API) else None
        if route is None:
            return self.envelope(404, 404, 'no such endpoint', None)
        # `data` is the RSA-encrypted request; this stand-in holds no private key and only requires that it is there.
        if not form.get('data', [''])[0]:
            return self.envelope(400, 400, 'missing data field', None)
        kind, encoding = route
        data = groups(kind, self.scheme + '://' + self.host())
        if encoding == 'base64':
            filler = ''.join(random.choice(string.ascii_letters + string.digits) for _ in range(5))
            data = filler + base64.b64encode(json.dumps(data).encode()).decode()
        self.envelope(200, 200, 'success', data)

    def do_GET(self):
        path = unquote(self.path.split('?')[0])
        file = os.path.normpath(os.path.join(ROOT, path[len('/files/'):]))
        if not path.startswith('/files/') or not file.startswith(ROOT + os.sep) or not os.path.isfile(file):
            return self.send(404, b'not found\n', 'text/plain')
        with open(file, 'rb') as f:
            content = f.read()
        content_type = TYPES.get(os.path.splitext(file)[1], 'application/octet-stream')
        ranges = (self.headers.get('Range') or '').strip()
        if not ranges.startswith('bytes='):
            return self.send(200, content, content_type, [('Accept-Ranges', 'bytes')])
        first, _, last = ranges[len('bytes='):].split(',')[0].partition('-')
        total = len(content)
        if first:
            start, end = int(first), min(int(last), total - 1) if last else total - 1
        else:                                    # bytes=-N: the last N bytes
            start, end = max(0, total - int(last)), total - 1
        if start >= total or start > end:
            return self.send(416, b'', content_type, [('Content-Range', 'bytes */%d' % total)])
        self.send(206, content[start:end + 1], content_type,
                  [('Accept-Ranges', 'bytes'), ('Content-Range', 'bytes %d-%d/%d' % (start, end, total))])

    do_HEAD = do_GET


class TlsHandler(Handler):
    scheme = 'https'

    def setup(self):
        self.request.do_handshake()              # in this connection's thread, not in the one that accepts
        super().setup()


def main():
    catalogue.build(ROOT)
    http = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    https = ThreadingHTTPServer(('127.0.0.1', 443), TlsHandler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(RUN, 'server.crt'), os.path.join(RUN, 'server.key'))
    https.socket = context.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    with open(os.path.join(RUN, 'server.pid'), 'w') as f:
        f.write('%d\n' % os.getpid())
    print('wallpaper server stand-in ready on 127.0.0.1:%d and :%d' % (http.server_port, https.server_port),
          flush=True)
    http.serve_forever()


if __name__ == '__main__':
    sys.exit(main())
