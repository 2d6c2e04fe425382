# Catalogue of the wallpaper server's stand-in (stubs/server): writes the folders that wallpaper_server.py serves.
# One folder per catalogue (live, 4k, 4d, gift), one folder per group (group.json, icon.png), one per item (item.json,
# small.png and big.png placeholders in one solid colour, and the material file of its kind: video.mp4 for a live
# wallpaper, layers.zip for a 4D one (config.json and the layers 1.jpg, 2.png..8.png that Wall4dConfig names), the big
# image for a static or 4K one). Python 3 standard library only; every file is made by the small writers below.
import json
import os
import shutil
import struct
import sys
import zipfile
import zlib

# (catalogue, group id, group index, group name, icon colour, [(item name, colour), ...]); gift items carry a gift type
# (1 image, 2 4D, 3 live video: the types WallpaperDailyGift maps to wallpaper types 0, 4 and 1).
GROUPS = [
    ('live', 301, 1, 'Ocean', (20, 90, 170), [('Tide', (30, 110, 200)), ('Reef', (0, 150, 160)),
                                              ('Deep', (10, 40, 110)), ('Foam', (150, 200, 230))]),
    ('live', 302, 2, 'Fire', (200, 60, 20), [('Ember', (220, 80, 30)), ('Flame', (240, 150, 20)),
                                             ('Ash', (90, 80, 80))]),
    ('4k', 101, 1, 'Mountains', (90, 120, 90), [('Peak', (110, 140, 110)), ('Glacier', (180, 210, 230)),
                                                ('Valley', (60, 130, 60)), ('Ridge', (120, 100, 80))]),
    ('4k', 102, 2, 'Desert', (210, 170, 100), [('Dune', (230, 190, 120)), ('Mesa', (180, 90, 50)),
                                               ('Oasis', (40, 160, 110))]),
    ('4d', 201, 1, 'Space', (30, 20, 70), [('Nebula', (110, 40, 150)), ('Orbit', (40, 60, 140)),
                                           ('Comet', (200, 200, 240))]),
    ('4d', 202, 2, 'Forest', (30, 90, 40), [('Canopy', (40, 120, 50)), ('Moss', (90, 140, 60)),
                                            ('Fern', (60, 170, 90)), ('Bark', (100, 70, 40))]),
    # The imported pictures' group: the app puts the user's own pictures (Room's LocalWallpaper) in the group named
    # "DIY" of each catalogue whose list merges them, so the server sends it last and empty.
    ('live', 303, 3, 'DIY', (120, 120, 120), []),
    ('4k', 103, 3, 'DIY', (120, 120, 120), []),
    ('4d', 203, 3, 'DIY', (120, 120, 120), []),
    ('gift', 401, 1, 'Stills', (200, 180, 60), [('Sunrise', (250, 180, 80), 1), ('Meadow', (120, 190, 80), 1),
                                                ('Dusk', (160, 90, 140), 1)]),
    ('gift', 402, 2, 'Motion', (60, 60, 160), [('Aurora', (60, 200, 150), 3), ('Rain', (90, 110, 140), 3),
                                               ('Cave', (80, 60, 50), 2)]),
]


def png(width, height, pixel):
    """An RGBA PNG; pixel(x, y) gives the (r, g, b, a) of each pixel."""
    rows = b''.join(b'\0' + bytes(c for x in range(width) for c in pixel(x, y)) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def solid_png(width, height, rgb):
    return png(width, height, lambda x, y: rgb + (255,))


def ycbcr(rgb):
    r, g, b = rgb
    return tuple(min(255, max(1, round(v))) for v in (0.299 * r + 0.587 * g + 0.114 * b,
                 128 - 0.168736 * r - 0.331264 * g + 0.5 * b, 128 + 0.5 * r - 0.418688 * g - 0.081312 * b))


def solid_jpeg(width, height, rgb):
    """A baseline JPEG of one colour (sizes in multiples of 8): quantisers 1, every block only its DC term."""
    bits, out = [], bytearray()

    def put(value, count):
        bits.extend((value >> i) & 1 for i in range(count - 1, -1, -1))
    predictors = [0, 0, 0]
    for _ in range((width // 8) * (height // 8)):
        for c, level in enumerate(ycbcr(rgb)):
            dc = 8 * (level - 128)
            diff, predictors[c] = dc - predictors[c], dc
            size = abs(diff).bit_length()
            put(size, 4)                                # DC table: category n has the 4-bit code n
            put(diff if diff >= 0 else diff + (1 << size) - 1, size)
            put(0, 1)                                   # AC table: end of block has the code 0
    bits.extend([1] * (-len(bits) % 8))
    for i in range(0, len(bits), 8):
        byte = int(''.join(map(str, bits[i:i + 8])), 2)
        out += bytes([byte, 0]) if byte == 0xFF else bytes([byte])

    def segment(marker, data):
        return struct.pack('>BBH', 0xFF, marker, len(data) + 2) + data
    return (b'\xff\xd8' + segment(0xE0, b'JFIF\0\x01\x01\0\0\x01\0\x01\0\0') + segment(0xDB, b'\0' + b'\x01' * 64)
            + segment(0xC0, struct.pack('>BHHB', 8, height, width, 3) + b'\x01\x11\0\x02\x11\0\x03\x11\0')
            + segment(0xC4, b'\x00' + bytes([0, 0, 0, 12] + [0] * 12) + bytes(range(12))
                      + b'\x10' + bytes([1] + [0] * 15) + b'\0')
            + segment(0xDA, b'\x03\x01\0\x02\0\x03\0\0\x3f\0') + bytes(out) + b'\xff\xd9')


class BitWriter:
    def __init__(self):
        self.bits = []

    def u(self, value, count):
        self.bits.extend((value >> i) & 1 for i in range(count - 1, -1, -1))

    def ue(self, value):
        self.u(value + 1, 2 * (value + 1).bit_length() - 1)

    def align(self):
        self.bits.extend([0] * (-len(self.bits) % 8))

    def rbsp(self):
        self.u(1, 1)
        self.align()
        return bytes(int(''.join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def nal(header, rbsp):
    """A NAL unit with its start-code emulation prevention bytes."""
    out, zeros = bytearray([header]), 0
    for byte in rbsp:
        if zeros >= 2 and byte <= 3:
            out.append(3)
            zeros = 0
        out.append(byte)
        zeros = zeros + 1 if byte == 0 else 0
    return bytes(out)


def solid_mp4(rgb):
    """A one-second MP4 holding one 16x16 H.264 baseline frame of one colour, coded as one I_PCM macroblock."""
    sps = BitWriter()
    sps.u(66, 8), sps.u(0xC0, 8), sps.u(10, 8)          # baseline, constraint sets 0 and 1, level 1.0
    for v in (0, 0, 2, 1):                               # sps id, log2_max_frame_num-4, poc type 2, 1 ref frame
        sps.ue(v)
    sps.u(0, 1), sps.ue(0), sps.ue(0)                    # no gaps; 1x1 macroblocks
    sps.u(0b1100, 4)                                     # frame_mbs_only, direct_8x8, no cropping, no VUI
    pps = BitWriter()
    pps.ue(0), pps.ue(0), pps.u(0, 2), pps.ue(0), pps.ue(0), pps.ue(0), pps.u(0, 3)
    pps.ue(0), pps.ue(0), pps.ue(0), pps.u(0, 3)         # qp, qs and chroma offsets 0; no deblocking control
    sl = BitWriter()
    sl.ue(0), sl.ue(7), sl.ue(0), sl.u(0, 4), sl.ue(0)   # first mb, I slice, pps id, frame_num, idr_pic_id
    sl.u(0, 2), sl.ue(0)                                 # dec_ref_pic_marking, slice_qp_delta (se 0)
    sl.ue(25)                                            # mb_type I_PCM
    sl.align()
    y, cb, cr = ycbcr(rgb)                               # 1..255: a PCM sample is never 0
    for value, count in ((y, 256), (cb, 64), (cr, 64)):
        sl.u(int.from_bytes(bytes([value]) * count, 'big'), 8 * count)
    sps_nal, pps_nal, idr = nal(0x67, sps.rbsp()), nal(0x68, pps.rbsp()), nal(0x65, sl.rbsp())

    def box(kind, *parts):
        data = b''.join(parts)
        return struct.pack('>I', len(data) + 8) + kind + data

    def full(kind, flags, *parts):
        return box(kind, struct.pack('>I', flags), *parts)
    matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    ftyp = box(b'ftyp', b'isom', struct.pack('>I', 0x200), b'isomiso2avc1mp41')
    sample = struct.pack('>I', len(idr)) + idr
    mdat = box(b'mdat', sample)
    avcc = box(b'avcC', bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack('>H', len(sps_nal)), sps_nal,
               b'\x01', struct.pack('>H', len(pps_nal)), pps_nal)
    avc1 = box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHIIIH', 16, 16, 0x480000,
               0x480000, 0, 1), b'\0' * 32, struct.pack('>Hh', 0x18, -1), avcc)
    stbl = box(b'stbl', full(b'stsd', 0, struct.pack('>I', 1), avc1),
               full(b'stts', 0, struct.pack('>III', 1, 1, 1000)),
               full(b'stsc', 0, struct.pack('>IIII', 1, 1, 1, 1)),
               full(b'stsz', 0, struct.pack('>III', 0, 1, len(sample))),
               full(b'stco', 0, struct.pack('>II', 1, len(ftyp) + 8)))
    minf = box(b'minf', full(b'vmhd', 1, b'\0' * 8),
               box(b'dinf', full(b'dref', 0, struct.pack('>I', 1), full(b'url ', 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, struct.pack('>IIIIHH', 0, 0, 1000, 1000, 0x55C4, 0)),
               full(b'hdlr', 0, b'\0' * 4, b'vide', b'\0' * 12, b'VideoHandler\0'), minf)
    tkhd = full(b'tkhd', 3, struct.pack('>IIIII', 0, 0, 1, 0, 1000), b'\0' * 8, struct.pack('>hhhH', 0, 0, 0, 0),
                matrix, struct.pack('>II', 16 << 16, 16 << 16))
    mvhd = full(b'mvhd', 0, struct.pack('>IIIIIH', 0, 0, 1000, 1000, 0x10000, 0x100), b'\0' * 10, matrix,
                b'\0' * 24, struct.pack('>I', 2))
    return ftyp + mdat + box(b'moov', mvhd, box(b'trak', tkhd, mdia))


def layers_zip(path, rgb):
    """A 4D material: config.json (Wall4dConfig.createDefault's values), a JPEG background and seven PNG layers, each a
    band of one colour on a clear ground, lower layers further down the picture."""
    config = {'range': 20}
    for n in range(1, 9):
        config.update({'x%dr' % n: False, 'y%dr' % n: False, 'x%ds' % n: 5.5 - 0.5 * n, 'y%ds' % n: 5.5 - 0.5 * n})
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('config.json', json.dumps(config))
        z.writestr('1.jpg', solid_jpeg(72, 128, rgb))
        for n in range(2, 9):
            shade = tuple(min(255, c + 18 * n) for c in rgb)
            top = 128 - 14 * n
            z.writestr('%d.png' % n, png(72, 128, lambda x, y: shade + (255,) if top <= y < top + 10 else (0, 0, 0, 0)))


def write(path, data):
    with open(path, 'wb') as f:
        f.write(data)


def build(root):
    """Writes every catalogue folder under root (left as it is when it is already there)."""
    if os.path.isdir(root):
        return
    tmp = root + '.tmp'
    shutil.rmtree(tmp, ignore_errors=True)
    for kind, gid, index, name, icon, items in GROUPS:
        group_dir = os.path.join(tmp, kind, '%d-%s' % (index, name.lower()))
        os.makedirs(group_dir)
        write(os.path.join(group_dir, 'group.json'), json.dumps({'id': gid, 'index': index, 'name': name}).encode())
        write(os.path.join(group_dir, 'icon.png'), solid_png(48, 48, icon))
        for n, item in enumerate(items, 1):
            item_name, rgb = item[0], item[1]
            uniqid = '%s-%d-%02d' % (kind, gid, n)
            item_dir = os.path.join(group_dir, uniqid)
            os.makedirs(item_dir)
            meta = {'id': gid * 100 + n, 'uniqid': uniqid, 'name': item_name, 'desc': '%s: %s' % (name, item_name),
                    'like': (gid * 100 + n) * 37 % 2400, 'is_new': int(n == 1), 'is_hot': int(n == 2),
                    'is_hd': int(kind == '4k')}
            if kind == 'gift':
                meta['type'] = item[2]
            write(os.path.join(item_dir, 'item.json'), json.dumps(meta).encode())
            write(os.path.join(item_dir, 'small.png'), solid_png(36, 64, rgb))
            write(os.path.join(item_dir, 'big.png'), solid_png(180, 320, rgb))
            gift_type = meta.get('type')
            if kind == 'live' or gift_type == 3:
                write(os.path.join(item_dir, 'video.mp4'), solid_mp4(rgb))
            elif kind == '4d' or gift_type == 2:
                layers_zip(os.path.join(item_dir, 'layers.zip'), rgb)
    os.rename(tmp, root)


if __name__ == '__main__':
    build(sys.argv[1])
